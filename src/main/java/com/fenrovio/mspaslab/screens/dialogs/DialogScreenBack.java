/*
 * Modal confirmation shown on back navigation with two buttons: one closes the dialog and sends
 * RETURN_TO_MENU to the GameRenderer, the other hides it and sends CANCEL_BACK_DIALOG. The size
 * follows the dialog background's aspect ratio, as in the other dialogs. show() turns a
 * localization key into the message and appends a question mark.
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
import com.fenrovio.mspaslab.view.GameRenderer;

public class DialogScreenBack extends DialogScreen {

    public DialogScreenBack(final GameRenderer gameRenderer) {
        super();

        backGround = Assets.getInstance().getDialogBackground();
        float ratio = (float) backGround.getRegionWidth() / backGround.getRegionHeight();
        dialogHeight = (int) (Constants.HEIGHT / 1.4d);
        // Width follows the background region's aspect ratio so the texture is not distorted.
        dialogWidth = (int) (dialogHeight * ratio);

        TextButton btnBackToMenu = new TextButton(Assets.getInstance().getLocalizationStrings().get("back_to_menu"), skinDialog);

        // Fires on press and returns true to consume the touch; the dialog is removed from the
        // stage before the renderer handles RETURN_TO_MENU.
        btnBackToMenu.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                dialog.hide();
                dialog.cancel();
                dialog.remove();
                Gdx.app.log("processor", Gdx.input.getInputProcessor().toString());
                gameRenderer.onCloseDialog(DialogCommand.RETURN_TO_MENU);
                return true;
            }
        });

        TextButton btnCancel = new TextButton(Assets.getInstance().getLocalizationStrings().get("cancel"), skinDialog);
        // Cancel only hides the dialog, leaving the same instance ready for the next show(), then
        // reports CANCEL_BACK_DIALOG so the renderer can resume.
        btnCancel.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                dialog.cancel();
                dialog.hide();
                gameRenderer.onCloseDialog(DialogCommand.CANCEL_BACK_DIALOG);
                return true;
            }
        });

        dialog.setBackground(new TextureRegionDrawable(backGround));
        // Buttons are a quarter of the dialog width and a third as tall as wide, e.g. width 456
        // gives buttons 114 by 38.
        int buttonWidth = dialogWidth / 4;
        float btnHeight = buttonWidth / 3f;


        Table secondTable = new Table();
        dialog.getContentTable().add(lblMessage).padTop(60);

        // Each button gets a fifth of its width as outer padding, so the gap between the two is
        // two fifths of a button width.
        secondTable.add(btnBackToMenu).width(buttonWidth).height(btnHeight).padRight(buttonWidth / 5f);
        secondTable.add(btnCancel).width(buttonWidth).height(btnHeight).padLeft(buttonWidth / 5f);
        dialog.getButtonTable().add(secondTable).center().padBottom(80);
        dialog.setName("quitDialog");
    }

    public void show(Stage stage, String message) {
        // The key's localized text gets a question mark appended.
        lblMessage.setText(Assets.getInstance().getLocalizationStrings().get(message).concat("?"));
        dialog.show(stage).setPosition((Constants.WIDTH - dialogWidth) / 2, (Constants.HEIGHT - dialogHeight) / 2);
    }

}
