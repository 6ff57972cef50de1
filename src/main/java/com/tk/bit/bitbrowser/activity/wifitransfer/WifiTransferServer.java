/*
 * Runs a TCP server for the Wi-Fi transfer screen on its own thread. run() opens a server socket
 * on port 0 so the system picks a free port, then posts the device's IPv4 address and that port to
 * the activity's ipAddress view. It then accepts connections and starts a ClientHandler thread for
 * each socket. The server keeps sets of handlers, of addresses seen and of addresses that passed
 * the password check, which handler threads reach through its synchronized methods. stop() ends
 * the accept loop, after which run() closes the socket and each handler.
 */
package com.tk.bit.bitbrowser.activity.wifitransfer;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.widget.TextView;

import com.tk.bit.bitbrowser.util.AppLogger;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitface.R;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;

public class WifiTransferServer implements Runnable {

    /**
     * Addresses that gave the right password; a new connection from one of them starts out
     * allowed. These sets are created in run() after the socket opens.
     */
    HashSet<InetAddress> allowedAddresses;
    HashSet<InetAddress> connectedAddresses;
    volatile ServerSocket serverSocket;
    int port;
    volatile boolean stopped;
    HashSet<ClientHandler> clients;
    private FileTransferActivity activity;


    WifiTransferServer(FileTransferActivity activity) {
        this.port = 0;
        this.stopped = false;
        this.activity = activity;
    }

    /**
     * Compares against the password stored in SettingsStore at call time, so a change made on the
     * settings screen applies to the next attempt. On a match the client's address is remembered
     * for later connections.
     */
    synchronized boolean authenticate(ClientHandler client, String password) {
        boolean success = false;
        if (password.equals(
                SettingsStore.getInstance(activity.getApplicationContext()).getPasswordValue())) {
            if (!allowedAddresses.contains(client.socket.getInetAddress())) {
                allowedAddresses.add(client.socket.getInetAddress());
            }
            success = true;
        }
        return success;
    }

    synchronized boolean isAllowed(InetAddress address) {
        return allowedAddresses.contains(address);
    }

    synchronized void clearAllowed() {
        allowedAddresses.clear();
    }

    synchronized void removeClient(ClientHandler client) {
        if (clients.contains(client)) {
            clients.remove(client);
        }
    }

    synchronized void addClient(ClientHandler client) {
        clients.add(client);
    }

    public void stop() {
        // The flag is volatile, so the accept thread sees it at its next loop check.
        stopped = true;
        try {
            // Closing the socket ends a pending accept(), so run() leaves its loop and frees the port.
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException e) {
            AppLogger.reportException(e);
        }
    }


    @Override
    public void run() {


        try {
            serverSocket = new ServerSocket(port);
        } catch (IOException e) {
            AppLogger.reportException(e);
            return;
        }

        final int ip = ((WifiManager) activity.getSystemService(Context.WIFI_SERVICE))
                .getConnectionInfo().getIpAddress();
        final String ipText;
        // A value of 0 means there is no Wi-Fi address, so a prompt is shown instead. Example:
        // 0x0501A8C0 gives 192.168.1.5.
        if (ip != 0) {
            // The IPv4 address is stored with its first octet in the lowest byte
            ipText = ((ip & 0xFF) + "." +
                    ((ip >> 8) & 0xFF) + "." +
                    ((ip >> 16) & 0xFF) + "." +
                    (ip >> 24 & 0xFF)) + ":" + serverSocket.getLocalPort();
        } else {
            ipText = "Relaunch with WiFi";
        }

        // Views may be touched only on the UI thread, and run() executes on its own thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((TextView) activity.findViewById(R.id.ipAddress)).setText(ipText);
            }
        });
        connectedAddresses = new HashSet<InetAddress>();
        clients = new HashSet<ClientHandler>();
        allowedAddresses = new HashSet<InetAddress>();

        ClientHandler cl;
        while (!stopped) {

            try {
                Socket s = serverSocket.accept();

                // The handler starts authenticated if its address matched the password earlier.
                cl = new ClientHandler(activity, this, s, isAllowed(s.getInetAddress()));
                addClient(cl);
                (new Thread(cl)).start();

                // Each address is logged once, however many sockets it opens.
                if (!connectedAddresses.contains(s.getInetAddress())) {
                    connectedAddresses.add(s.getInetAddress());
                    activity.showLog("New connection: " + s.getInetAddress(), false);
                }
            } catch (IOException e) {
                // After stop() closes the socket, accept() throws here, and the loop then sees
                // stopped and exits.
                e.printStackTrace();
            }
        }

        try {
            serverSocket.close();
            for (ClientHandler client : clients) {
                client.close();
            }
        } catch (IOException e) {
            AppLogger.reportException(e);
        } catch (Exception e) {
            AppLogger.reportException(e);
        }
    }

    /**
     * Disconnects the current clients and forgets each authenticated address, so every address
     * must give the password again.
     */
    public synchronized void disconnectAll() {
        for (final ClientHandler cl : clients) {
            cl.disconnect();
        }
        clearAllowed();
    }
}
