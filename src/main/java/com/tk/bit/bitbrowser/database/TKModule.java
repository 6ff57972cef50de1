/*
 * Realm module that takes in all model classes of this library. RealmManager.init passes it to the
 * configuration.
 */
package com.tk.bit.bitbrowser.database;

import io.realm.annotations.RealmModule;

@RealmModule(allClasses = true, library=true)
public class TKModule {
}
