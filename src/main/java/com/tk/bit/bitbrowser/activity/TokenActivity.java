/*
 * Lets the user view and replace a stored readability token. onCreate fills an edit field with the
 * saved token, places the cursor at its end and opens the keyboard. The add button saves the
 * trimmed text unless it is blank, and onPause hides the keyboard again. The back button and the
 * action bar home item both close the screen.
 */
package com.tk.bit.bitbrowser.activity;

import android.app.Activity;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tk.bit.bitbrowser.service.AdManager;
import com.tk.bit.bitbrowser.util.FontHelper;
import com.tk.bit.bitbrowser.util.SettingsStore;
import com.tk.bit.bitbrowser.view.ToastHelper;
import com.tk.bit.bitface.R;

public class TokenActivity extends Activity {

  RelativeLayout parentLayout;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.token);

    final EditText tokenEdit = (EditText) findViewById(R.id.token_edit);
    Button tokenAdd = (Button) findViewById(R.id.token_add);

    this.parentLayout = (RelativeLayout) findViewById(R.id.parentLayout);

    FontHelper.applyFontToView(parentLayout, 0);
    FontHelper.applyFontToView(findViewById(R.id.textViewHeader), 2);

    PreferenceManager.getDefaultSharedPreferences(this);
    String savedToken = SettingsStore.getInstance(this).getReadabilityToken();
    tokenEdit.setText(savedToken);
    tokenEdit.setSelection(savedToken.length());
    // SHOW_FORCED keeps the keyboard up until it is hidden explicitly, which is why onPause calls
    // hideKeyboard.
    showKeyboard(tokenEdit);

    tokenAdd.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Blank or whitespace-only input shows a toast and leaves the saved token unchanged.
        // Otherwise the trimmed text replaces it, so "  abc " is saved as "abc".
        if(tokenEdit.getText().toString().trim().isEmpty()){
          ToastHelper.showToast(TokenActivity.this, R.string.toast_input_empty);
        }else{
          SettingsStore.getInstance(TokenActivity.this).setReadabilityToken(tokenEdit.getText().toString().trim());
          ToastHelper.showToast(TokenActivity.this, R.string.toast_add_token_successful);
          }

      }
    });

    findViewById(R.id.imbBack).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(final View v) {
        onBackPressed();
      }
    });

    new AdManager().showAds(this);

  }

  @Override
  public void onPause() {
    // The field is found again by id because onCreate keeps it only in a local variable.
    hideKeyboard(findViewById(R.id.token_edit));
    super.onPause();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.browser_token_menu, menu);
    return super.onCreateOptionsMenu(menu);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
    }
    // Returns true for every item, marking all menu selections as handled, though only home does
    // anything.
    return true;
  }

  private void hideKeyboard(View editText) {
    editText.clearFocus();
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    // Flags of 0 hide the keyboard however it was shown, including the forced show from
    // showKeyboard.
    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
  }

  private void showKeyboard(View editText) {
    editText.requestFocus();
    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    // toggleSoftInput flips the current state, so if the keyboard is already up this call closes
    // it.
    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
  }
}
