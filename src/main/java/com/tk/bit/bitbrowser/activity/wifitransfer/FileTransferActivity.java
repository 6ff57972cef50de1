package com.tk.bit.bitbrowser.activity.wifitransfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tk.bit.bitbrowser.activity.BaseActivity;
import com.tk.bit.bitface.R;

/**
 * Runs the WiFi transfer server while the screen is open: shows the address it serves on and a
 * log of connections and files, and opens the transfer settings.
 */
public class FileTransferActivity extends BaseActivity implements View.OnClickListener {

    WifiTransferServer server;
    private TextView logText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_transfer);
        logText = (TextView) findViewById(R.id.logText);
        findViewById(R.id.imbBack).setOnClickListener(this);
        findViewById(R.id.imbSetting).setOnClickListener(this);

        server = new WifiTransferServer(this);
        new Thread(server).start();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imbBack:
                onBackPressed();
                break;
            case R.id.imbSetting:
                startActivity(new Intent(this, TKFileTransferSettingActivity.class));
                break;
        }
    }

    /**
     * Adds a line to the log, and shows it as a toast too when {@code toast} is set. Safe to call
     * from the server's threads.
     */
    void showLog(final String message, final boolean toast) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                logText.append(message + "\n");
                if (toast) {
                    Toast.makeText(FileTransferActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        server.stop();
        super.onDestroy();
    }
}
