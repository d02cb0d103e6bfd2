/*
 * Shows two switches bound to the stored auto-login preferences and writes every toggle straight
 * back through AutoLoginHelper. The do-not-ask switch shows the inverse of canAskAgain. Each
 * listener saves both flags in one setAutoLogin call, passing the current stored value of the flag
 * it does not own, then re-reads the stored value so the switch shows what was saved.
 */
package com.lannenix.yesssbadgereader.app.view.accountInformation;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.lannenix.yesssbadgereader.R;
import com.lannenix.yesssbadgereader.app.helpers.AutoLoginHelper;
import com.lannenix.yesssbadgereader.app.view.BaseActivity;

public class SettingsActivity extends BaseActivity {

    private Switch switchDoNotAskAgain;
    private Switch switchAutoLogin;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setTitle(getString(R.string.settings));

        mapControls();
    }

    private void mapControls(){
        switchDoNotAskAgain = findViewById(R.id.switchDoNotAskAgain);
        switchDoNotAskAgain.setChecked(!AutoLoginHelper.canAskAgain());

        switchAutoLogin = findViewById(R.id.switchAutoLogin);
        switchAutoLogin.setChecked(AutoLoginHelper.canAutoLogin());

        switchDoNotAskAgain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean askAgain) {

                // The parameter is this switch's checked state, so true means do not ask again,
                // and negating it gives the ask-again flag; the auto-login flag is carried over
                // unchanged.
                AutoLoginHelper.setAutoLogin(AutoLoginHelper.canAutoLogin(), !askAgain);

                switchDoNotAskAgain.setChecked(!AutoLoginHelper.canAskAgain());
            }
        });

        switchAutoLogin.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean autoLogin) {

                AutoLoginHelper.setAutoLogin(autoLogin, AutoLoginHelper.canAskAgain());

                switchAutoLogin.setChecked(AutoLoginHelper.canAutoLogin());
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_settings;
    }
}
