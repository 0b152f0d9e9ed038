/*
 * Holds the shared SpriteBatch and AudioManager and switches between the menu, level select and
 * game screens. screenNum records the active screen: 0 is the menu, 1 level select and 2 the game.
 * After each frame's render, the active screen's exit code is polled. When a code is set, that
 * screen is reset and the next one is shown.
 */
package com.galratix.mygdx;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Main extends Game {
	private SpriteBatch batch;
	private GameScreen gameScreen;
	private LoadingScene mainMenuScreen;
	private LevelSelectScene levelSelectScene;
	private AudioManager audioManager;
	private ConfigLoader config;
	private InputController input;
	private int screenNum;

	@Override
	public void create() {
		batch = new SpriteBatch();
		config = ConfigLoader.loadConfig();
		input = InputController.getInstance();
		audioManager =  new AudioManager(config.musicFiles, config.sfxFiles);
		gameScreen = new GameScreen(batch, audioManager);
		mainMenuScreen = new LoadingScene(batch, audioManager);
		levelSelectScene = new LevelSelectScene(batch, audioManager);
		screenNum = 0;
		setScreen(mainMenuScreen);
	}

	@Override
	public void render() {
		// Handle global input
		if (input.mutePressed) {
			audioManager.toggleMute();
		}

		// Here we can handle what screen is going to be rendered

		super.render();

		// Polling after super.render lets a code set during this frame switch screens in that same
		// frame.
		if (this.screenNum == 0)
		{
			if (mainMenuScreen.exitCode() == 1) {
				screenNum = 1;

				// The code is cleared before the switch, so the menu does not switch again when it
				// is shown later.
				mainMenuScreen.resetExit();
				audioManager.playUIMusic();
				levelSelectScene.playIn();
				setScreen(levelSelectScene);
			}

			if (mainMenuScreen.exitCode() == 2) {
				Gdx.app.exit();
			}
		}
		else if (screenNum == 1)
		{
			if (levelSelectScene.exitCode() == -1)
			{
				screenNum = 0;

				levelSelectScene.resetExit();
				audioManager.playUIMusic();
				setScreen(mainMenuScreen);
			}

			int code = levelSelectScene.exitCode();
			// Codes 1 to 20 are passed to the game as the level number.
			if (code >= 1 && code <= 20)
			{
				screenNum = 2;
				gameScreen.setLevel(code);
				setScreen(gameScreen);
			}
		}
		else if (screenNum == 2)
		{
			// Leaving the game resets the level select's exit code so its old level number cannot
			// start a game again.
			if (gameScreen.escape() == 1) {
				screenNum = 1;

				levelSelectScene.resetExit();
				audioManager.playUIMusic();
				setScreen(levelSelectScene);
			}
		}
	}

	@Override
	public void dispose() {
		batch.dispose();
		audioManager.dispose();
		super.dispose();
	}
}
