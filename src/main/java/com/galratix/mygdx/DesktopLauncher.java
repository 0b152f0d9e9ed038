/*
 * Starts the game in a desktop window titled "Escape", sized to GameScreen's width and height,
 * with Main as the application libGDX runs.
 */
package com.galratix.mygdx;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Escape");
        config.setWindowedMode(GameScreen.WIDTH, GameScreen.HEIGHT);
        new Lwjgl3Application(new Main(), config);
    }
}
