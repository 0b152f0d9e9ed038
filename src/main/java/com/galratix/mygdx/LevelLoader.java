package com.galratix.mygdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.JsonValue;

import java.util.ArrayList;

/**
 * libGDX Json fills these fields by matching their names to the keys in the level file, so
 * renaming a field breaks loading.
 */
public class LevelLoader {

    JsonValue constants;

    public int width;
    public int height;
    private int tileheight;
    private int tilewidth;

    private int compressionlevel;
    private boolean infinite;
    private int nextlayerid;
    private int nextobjectid;
    private String orientation;
    private String renderorder;
    private String tiledversion;
    private ArrayList tilesets;
    private String type;
    private String version;
    public ArrayList layers;

        public static LevelLoader loadLevel(String fName) {
            Json json = new Json();

            // Creating a FileHandle, which is a Gdx class referencing a file path
            FileHandle file = Gdx.files.internal(fName);

            return json.fromJson(LevelLoader.class, file);
        }

        public static String readText(String fName) {
            // Creating a FileHandle, which is a Gdx class referencing a file path
            FileHandle file = Gdx.files.internal(fName);
            // Returns the raw file text without parsing it.
            return file.readString();

        }
    }
