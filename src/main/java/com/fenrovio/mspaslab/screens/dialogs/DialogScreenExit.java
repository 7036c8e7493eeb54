/*
 * Modal exit confirmation that is not tied to a GameRenderer: Yes ends the application, and Cancel
 * hides the dialog so the same instance can be shown again. The message is fixed in the
 * constructor, so show() only places the dialog.
 */
package com.fenrovio.mspaslab.screens.dialogs;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.fenrovio.mspaslab.Constants;
import com.fenrovio.mspaslab.loader.Assets;

public class DialogScreenExit extends DialogScreen {

    public DialogScreenExit() {
        super();
        backGround = Assets.getInstance().getDialogBackground();
        float ratio = (float) backGround.getRegionWidth() / backGround.getRegionHeight();
        dialogHeight = (int) (Constants.HEIGHT / 1.4d);
        dialogWidth = (int) (dialogHeight * ratio);

        // Set once here; show() never changes the label, so its message argument has no effect.
        lblMessage.setText(Assets.getInstance().getLocalizationStrings().get("leave").concat("?"));

        TextButton btnYes = new TextButton(Assets.getInstance().getLocalizationStrings().get("yes"), skinDialog);
        TextButton btnCancel = new TextButton(Assets.getInstance().getLocalizationStrings().get("cancel"), skinDialog);

        btnYes.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Ends the application on touch-down, without waiting for release.
                Gdx.app.exit();
                return true;
            }
        });

        btnCancel.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // The dialog is only hidden, not removed or disposed, so a later show() reuses
                // this instance.
                dialog.cancel();
                dialog.hide();
                return true;
            }
        });

        dialog.setBackground(new TextureRegionDrawable(backGround));
        // Buttons are a fifth of the dialog width, narrower than the quarter used by the other
        // dialogs, and a third as tall as wide.
        int buttonWidth = dialogWidth / 5;
        float btnHeight = buttonWidth / 3f;


        Table secondTable = new Table();
        dialog.getContentTable().add(lblMessage).padTop(60);

        secondTable.add(btnYes).width(buttonWidth).height(btnHeight).padRight(buttonWidth / 5f);
        secondTable.add(btnCancel).width(buttonWidth).height(btnHeight).padLeft(buttonWidth / 5f);
        dialog.getButtonTable().add(secondTable).center().padBottom(80);
        dialog.setName("againDialog");
    }


    /**
     * Centres the dialog using integer division, e.g. world width 800 and dialog width 456 give x
     * = 172.
     */
    public void show(Stage stage, String message) {
        dialog.show(stage).setPosition((Constants.WIDTH - dialogWidth) / 2, (Constants.HEIGHT - dialogHeight) / 2);
    }
}
