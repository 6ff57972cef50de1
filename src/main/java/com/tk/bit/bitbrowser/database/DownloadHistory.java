package com.tk.bit.bitbrowser.database;

import io.realm.RealmObject;

/**
 * A model in the Realm schema that no code in the app reads or writes.
 */
public class DownloadHistory extends RealmObject {
}
