/*
 * Shared base for the modal dialogs: it builds a non-movable, non-resizable Dialog from the UI
 * skin with a centred brown message label. Subclasses set the background, size and buttons in
 * their constructors and supply show() to place the dialog on a stage.
 */
package com.fenrovio.mspaslab.screens.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Dialog;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.utils.Align;
import com.fenrovio.mspaslab.loader.Assets;
import com.fenrovio.mspaslab.loader.GameSkin;

public abstract class DialogScreen {

	protected TextureRegion backGround;
	protected Label lblMessage;
	protected int dialogWidth;
	protected int dialogHeight;
	protected Dialog dialog;
	protected Skin skinDialog;

	public DialogScreen() {
		skinDialog = Assets.getInstance().getUiSkin();

		lblMessage = new Label("", skinDialog.get("label-large", Label.LabelStyle.class));
		lblMessage.setAlignment(Align.center);
		lblMessage.setColor(GameSkin.COLOR_BROWN);

		// Preferred size is read from dialogWidth and dialogHeight at layout time, so subclasses
		// can set them after super() returns; until then both are 0.
		dialog = new Dialog("", skinDialog) {
			@Override
            public float getPrefWidth() {
				return dialogWidth;
			}

			@Override
            public float getPrefHeight() {
				return dialogHeight;
			}
		};
		// Modal keeps touches from reaching actors beneath the dialog while it is shown.
		dialog.setModal(true);
		dialog.setMovable(false);
		dialog.setResizable(false);
	}

	abstract public void show(Stage stage, String message);
}
