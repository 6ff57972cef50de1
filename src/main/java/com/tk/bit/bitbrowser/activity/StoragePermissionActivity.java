package com.tk.bit.bitbrowser.activity;

/**
 * Base of screens that work with the app's files on storage; it adds nothing its subclasses call
 * beyond BaseActivity.
 */
public class StoragePermissionActivity extends BaseActivity {
}
