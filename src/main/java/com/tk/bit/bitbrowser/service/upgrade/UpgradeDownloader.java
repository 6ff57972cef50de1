/*
 * Streams a text resource from a URL into a file stream the caller supplies and writes it out as
 * UTF-8, then tells an optional listener which type finished. download opens the connection,
 * copies characters in 1 KB chunks and closes both streams, so the caller's FileOutputStream is
 * always closed when the copy completes. Only after that does it log the elapsed time, notify the
 * listener and return true. Any IOException, including a malformed URL, is logged and reported and
 * makes it return false without notifying.
 */
package com.tk.bit.bitbrowser.service.upgrade;

import android.util.Log;

import com.tk.bit.bitbrowser.util.AppLogger;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;

public class UpgradeDownloader {
	private static String logTag = "BITBROWSER";
	/**
	 * Callback that receives the same type string the caller passed to download.
	 */
	public interface DownloadListener {
		void onDownloaded(String type);
	}

	public static String appListFileName = "SSA_appLists.xml";
	public static  String versionFileName = "BitVersion.json";
	public static  String adsFileName = "BitAds.json";
	public static  String appExchangeFileName = "BitAppExchange.json";
	public static  String localizeFileName = "BitLocalize.json";
	public static  String homePageVietnamFileName = "BitHomePageVN.json";
	public static  String homePageEnglishFileName = "BitHomePageEN.json";
	public static  String homePageIndiaFileName = "BitHomePageINDIA.json";
	public static  String homePageIndonesiaFileName = "BitHomePageINDO.json";
	public static  String homePageJapanFileName = "BitHomePageJAPAN.json";
	public static  String homePageChinaFileName = "BitHomePageCHINA.json";
	public static  String homePageGermanyFileName = "BitHomePageGERMANY.json";
	public static  String homePageFrenchFileName = "BitHomePageFRENCH.json";
	public static  String homePagePortugalFileName = "BitHomePagePORTUGAL.json";
	public static  String homePageSpainFileName = "BitHomePageSPAIN.json";
	public static  String homePageKoreaFileName = "BitHomePageKOREA.json";
	public static  String homePageThailandFileName = "BitHomePageTHAILAND.json";
	public static  String homePageSwedishFileName = "BitHomePageSWEDISH.json";
	public static  String homePageRussianFileName = "BitHomePageRUSSIAN.json";
	public static  String homePageRomanianFileName = "BitHomePageROMANIAN.json";
	public static  String homePageMalaysiaFileName = "BitHomePageMALAYSIA.json";
	public static  String homePageItalyFileName = "BitHomePageITALY.json";
	public static  String homePageCroatianFileName = "BitHomePageCROATIAN.json";
	/**
	 * May stay null; download checks before calling it.
	 */
	DownloadListener listener;
	public void setListener(DownloadListener listener) {
		this.listener = listener;
	}

	public boolean download(String type, String url, FileOutputStream outputStream) {
		boolean downloaded = false;
		try {
			AppLogger.logDebugWithTag("ServiceDownloader", "Download Start");
			URL downloadUrl = new URL(url);
			// Start time for the duration logged once the copy is done.
			long time0 = System.currentTimeMillis();
			URLConnection conn = downloadUrl.openConnection();
			conn.addRequestProperty("Content-Type", "text/xml; charset=utf-8");
			// Decodes the response with the platform's default charset, whatever the server
			// declares.
			InputStreamReader inStream = new InputStreamReader(conn.getInputStream());
			// Closing this writer also closes the caller's stream, so the caller must not reuse it
			// afterwards.
			OutputStreamWriter outStream = new OutputStreamWriter(outputStream, "utf-8");
			try {
				char[] buf = new char[1024];
				int len;
				// read returns -1 at end of stream, which ends the loop; with a non-empty buffer
				// it never returns 0.
				while ((len=inStream.read(buf)) > 0) {
					outStream.write(buf, 0, len);
				}
				outStream.flush();
			} finally {
				inStream.close();
				outStream.close();
			}
			AppLogger.logDebugWithTag(logTag, "download ready in "
					+ (System.currentTimeMillis() - time0) + " milisec");
			// Runs on the calling thread, only after both streams are closed, so the listener sees
			// a finished file.
			if (listener != null) {
				listener.onDownloaded(type);
			}
			downloaded = true;
		} catch (IOException e) {
			Log.d(logTag, "Error: " + e);
			AppLogger.reportException(e);
		}
		return downloaded;
	}
}
