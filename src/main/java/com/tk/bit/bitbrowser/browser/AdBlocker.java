/*
 * Decides whether a URL should be blocked using two independent checks. One is an exact host match
 * against a set read from the hosts config file. The other is a substring match against site
 * entries kept in the database as WhiteDomain objects. A lazily created shared instance loads both
 * once, and addSite, removeSite and clearSites keep the in-memory list in step with the database.
 */
package com.tk.bit.bitbrowser.browser;

import android.content.Context;

import com.tk.bit.bitbrowser.database.RealmManager;
import com.tk.bit.bitbrowser.database.WhiteDomain;
import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.FileUtils;
import com.tk.bit.bitbrowser.util.IoUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

public class AdBlocker {
	private static AdBlocker instance;

	private Set<String> hosts;
	private Locale locale;
    private List<WhiteDomain> blockedSites;

    public AdBlocker() {
		super();
		hosts = new HashSet<>();
        blockedSites = new ArrayList<>();
        // Captured once, so every lowercasing uses the locale that was current when the instance
        // was built.
        locale = Locale.getDefault();
	}
    private synchronized void loadBlockedSites(){
        blockedSites.clear();
        blockedSites.addAll(RealmManager.getInstance().getSiteUrls());
    }
	private String extractHost(String str) throws URISyntaxException {
		String host = str.toLowerCase(locale);
		int index = host.indexOf('/', 8); // -> http://(7) and https://(8)
		if (index != -1) {
			host = host.substring(0, index);
		}
		String uriHost = new URI(host).getHost();
		if (uriHost != null) {
			if (uriHost.startsWith("www.")) {
				host = uriHost.substring(4);
			} else {
				host = uriHost;
			}
		}
		return host;
	}

	public static AdBlocker getInstance(Context context) {
		if (instance == null) {
			instance = new AdBlocker();
			// Hosts load only on first creation; later calls return the same instance without
			// reloading.
			if (instance.hosts.isEmpty()) {
				instance.loadHosts();
			}
            instance.loadBlockedSites();
        }
		return instance;
	}

	/**
	 * Each non-empty line becomes one lowercased host, untrimmed. hosts is cleared first, so a
	 * read error leaves only the lines read before it. A null path keeps the current set.
	 */
	public void loadHosts() {
        AppLogger.logDebugWithTag("Ads block", "reloadHost");
        String path = FileUtils.getConfigFilePath("data/hosts.txt.zip");
		if (path != null) {
			File file = new File(path);
			hosts.clear();
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(new FileInputStream(file), "utf-8"));
				String line = null;
				while ((line = br.readLine()) != null) {
					if (line != null && line.length() > 0) {
						hosts.add(line.toLowerCase(locale));
					}
				}
			} catch (IOException ex) {
                AppLogger.reportException(ex);
            } finally {
				IoUtils.closeQuietly(br);
			}
		}
	}

	public boolean isBlockedSite(String url) {
		boolean r = false;
		for(int i = 0;i<blockedSites.size();i++){
            if (blockedSites.get(i).getSiteURL() != null && !blockedSites.get(i).getSiteURL().isEmpty() && url.contains(blockedSites.get(i).getSiteURL())) {
                r = true;
                break;
            }
        }
        return r;
	}
    /**
     * Exact host match only: an entry "example.com" does not block "sub.example.com". URLs that
     * cannot be parsed as a URI are never blocked.
     */
    public boolean isBlockedHost(String url) {
        boolean r = false;
        try {
            url = extractHost(url);
        } catch (URISyntaxException e) {
            return false;
        }
        if (url != null && !url.isEmpty() && hosts.contains(url.toLowerCase(locale))) {
            r = true;
        }
        return r;
    }

    public synchronized void addSite(String host) {
        // Written to the database first, then mirrored in memory. Duplicates are not checked.
        RealmManager.getInstance().saveSiteUrl(new WhiteDomain(host));
        blockedSites.add(new WhiteDomain(host));
    }

    public synchronized void removeSite(String host) {
        RealmManager.getInstance().deleteSiteUrl(host);
        // the list holds WhiteDomain entries, so match them by their URL
        for (int i = blockedSites.size() - 1; i >= 0; i--) {
            if (host != null && host.equals(blockedSites.get(i).getSiteURL())) {
                blockedSites.remove(i);
            }
        }
    }
    public synchronized void clearSites() {
        RealmManager.getInstance().clearSiteUrls();
        blockedSites.clear();
    }
}
