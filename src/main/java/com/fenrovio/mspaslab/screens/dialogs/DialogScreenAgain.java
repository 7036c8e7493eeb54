/*
 * Modal dialog with a single button that closes the dialog and asks the GameRenderer to reset the
 * game. Its size follows the dialog background's aspect ratio, and the message passed to show() is
 * a localization key.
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

public class DialogScreenAgain extends DialogScreen {

    public DialogScreenAgain(final GameRenderer gameRenderer) {
        super();

        backGround = Assets.getInstance().getDialogBackground();
        float ratio = (float) backGround.getRegionWidth() / backGround.getRegionHeight();
        // Height is the world height divided by 1.4 and truncated, and width keeps the
        // background's ratio, e.g. height 480 gives 342, and a 4:3 region then gives width 456.
        dialogHeight = (int) (Constants.HEIGHT / 1.4d);
        dialogWidth = (int) (dialogHeight * ratio);

        TextButton btnAgain = new TextButton(Assets.getInstance().getLocalizationStrings().get("again"), skinDialog);

        // Acts on touch-down, not release, and returns true so the touch is consumed by this
        // button.
        btnAgain.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // After hide(), remove() takes the dialog off the stage at once, before the
                // renderer is told to reset.
                dialog.hide();
                dialog.cancel();
                dialog.remove();
                Gdx.app.log("processor", Gdx.input.getInputProcessor().toString());
                gameRenderer.onCloseDialog(DialogCommand.RESET_GAME);
                return true;
            }
        });

        dialog.setBackground(new TextureRegionDrawable(backGround));
        // Each button is a quarter of the dialog width, and its height is a third of that width.
        int buttonWidth = dialogWidth / 4;

        Table secondTable = new Table();
        dialog.getContentTable().add(lblMessage).padTop(60);

        secondTable.add(btnAgain).width(buttonWidth).height(buttonWidth / 3f).padRight(buttonWidth / 15f);
        dialog.getButtonTable().add(secondTable).center().padBottom(80);
        dialog.setName("quitDialog");
    }

    public void show(Stage stage, String message) {
        // The argument is looked up as a bundle key, not shown as raw text.
        lblMessage.setText(Assets.getInstance().getLocalizationStrings().get(message));
        // Centres the dialog in world units; the integer division drops any half unit.
        dialog.show(stage).setPosition((Constants.WIDTH - dialogWidth) / 2, (Constants.HEIGHT - dialogHeight) / 2);
    }

}
