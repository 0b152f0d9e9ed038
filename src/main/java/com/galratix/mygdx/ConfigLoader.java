/*
 * Holds game settings read from config.json in the internal assets. These cover the tile grid, the
 * camera, sprite paths and frame counts, isometric and lighting constants, and audio file lists.
 * loadConfig builds a fresh instance on each call through libGDX Json, which fills the public
 * fields whose names match keys in the file.
 */
package com.galratix.mygdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Json;

public class ConfigLoader {
    public int gridRows, gridCols;
    public int tileSize;
    public float cameraZoom;
    public String bannerImage, fileFormat, leftDir, rightDir, upDir, downDir;
    public int playerStartX, playerStartY, playerScale;
    public String playerIdle, monsterIdle;
    public int numPlayerIdleFrames, numMonsterIdleFrames;
    public String playerWalk, monsterWalk, monsterAlert;
    public int numPlayerWalkFrames, numMonsterWalkFrames, numMonsterAlertFrames;
    public int monsterStartX, monsterStartY;
    public String monsterLeftImage, monsterRightImage, monsterUpImage, monsterDownImage;
    public int monsterScale, monsterVisionDist;
    public String tileBase, tileBorder;

    public String litPortalImage, unlitPortalImage, brokenPortalImage, twigImage, brokenTwigImage;
    public String grassImage, chasmImage, trapImage, exitImage;
    public String treeImage;
    public int treeScale, bushScale, rockScale;
    public String pitfallImage, halfBrokenPitfallImage, brokenPitfallImage;
    public String bushImage, rock1Image, rock2Image;
    // Animations
    public String keyAnimation; public int numKeyFrames;
    public String portalStart, portalEnd; public int numPortalFrames;
    public String playerPitfallDeath,monsterPitfallDeath;
    public int numPitfallDeathFrames;
    public String leaveExit; public int numExitFrames;

    public int screenWidth, screenHeight, mapGenerationThreshold;
    public String[] controlsText;
    public float cameraStartX,cameraStartY,cameraStartZ;
    public int bannerHeight, bannerWidth;
    public float isoScaleVerticalX, isoScaleVerticalY;
    public float isoScaleHorizontalX, isoScaleHorizontalY, isoScaleZ;
    // field names match the keys in config.json
    public float angle,tilt,e,a,b;

    /**
     * Handed to AudioManager, whose channel indices depend on the order of entries in these
     * arrays.
     */
    public String[] musicFiles;
    public String[] sfxFiles;

    /**
     * Fields with no matching key keep Java defaults (0, 0f or null). A key with no matching field
     * makes the libGDX Json reader throw by default, so adding a setting means adding both the key
     * and the field.
     */
    public static ConfigLoader loadConfig(){
        Json json = new Json();
        FileHandle file = Gdx.files.internal("config.json");
        return json.fromJson(ConfigLoader.class, file);
    }
}
