/*
 * Shows a dialog with one button per environment and passes each tap to EnvConfig, keeping the
 * current environment's button disabled so it cannot be chosen again. The constructor reads the
 * state once from EnvConfig, and each click reads it again after the set call, so the buttons
 * follow what EnvConfig actually holds.
 */
package com.quararen.switchenv;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class EnvSwitchDialog extends Dialog implements View.OnClickListener {

    private Button devButton;
    private Button betaButton;
    private Button releaseButton;

    public EnvSwitchDialog(Context context) {
        super(context);
        View contentView = LayoutInflater.from(context).inflate(R$layout.env_switch_dialog, null);
        devButton = contentView.findViewById(R$id.dev_btn);
        betaButton = contentView.findViewById(R$id.beta_btn);
        releaseButton = contentView.findViewById(R$id.release_btn);
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setTitle("切换环境");
        devButton.setOnClickListener(this);
        betaButton.setOnClickListener(this);
        releaseButton.setOnClickListener(this);

        // Any value other than Dev or Beta falls to default, so Release disables the release
        // button.
        switch (EnvConfig.getInstance().getEnvType()) {
            case Dev:
                devButton.setEnabled(false);
                break;
            case Beta:
                betaButton.setEnabled(false);
                break;
            default:
                releaseButton.setEnabled(false);
        }
    }


    /**
     * Sizes the window each time the dialog starts: full screen width, with the height fitted to
     * the content.
     */
    @Override
    protected void onStart() {
        super.onStart();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(params);
    }

    @Override
    public void onClick(View v) {
        // NBSActionInstrumentation enter and exit calls bracket the handler body.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (v == devButton) {
            EnvConfig.getInstance().setEnvType(EnvType.Dev);
        } else if (v == betaButton) {
            EnvConfig.getInstance().setEnvType(EnvType.Beta);
        } else if (v == releaseButton) {
            EnvConfig.getInstance().setEnvType(EnvType.Release);
        }
        // As on creation, the button of the environment now in use is the disabled one.
        EnvType now = EnvConfig.getInstance().getEnvType();
        devButton.setEnabled(now != EnvType.Dev);
        betaButton.setEnabled(now != EnvType.Beta);
        // If switching was disabled at init, setEnvType ignores the tap: tapping Dev leaves the
        // state at Release, so only the release button stays disabled.
        releaseButton.setEnabled(now == EnvType.Dev || now == EnvType.Beta);
        NBSActionInstrumentation.onClickEventExit();
    }
}
