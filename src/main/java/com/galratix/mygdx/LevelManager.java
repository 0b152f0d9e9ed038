/*
 * Loads a level's JSON through LevelLoader, fills a fresh Map tile by tile, places the player and
 * the monsters, and then advances them frame by frame through update. One Player and one list of
 * Monster objects per level number are made once and reset on every rebuild, so setLevel and
 * resetCurrentLevel must hand them the new Map each time. Each update runs the player, then the
 * monsters, then the map, and then checks whether a monster has caught the player. Once won or
 * lost is set, updates stop until respawn or a rebuild clears it. Chase and explore music switch
 * only when the chasing state changes and the game is not in the UI.
 */
package com.galratix.mygdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.badlogic.gdx.utils.JsonValue;
import com.galratix.mygdx.Tiles.Bush;
import com.galratix.mygdx.Tiles.Chasm;
import com.galratix.mygdx.Tiles.Exit;
import com.galratix.mygdx.Tiles.Grass;
import com.galratix.mygdx.Tiles.Key;
import com.galratix.mygdx.Tiles.Pitfall;
import com.galratix.mygdx.Tiles.Portal;
import com.galratix.mygdx.Tiles.Rock1;
import com.galratix.mygdx.Tiles.Rock2;
import com.galratix.mygdx.Tiles.Tile;
import com.galratix.mygdx.Tiles.Trap;
import com.galratix.mygdx.Tiles.Tree;
import com.galratix.mygdx.Tiles.Twig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Builds the levels from levels/level<n>.json and runs the one being played: the player, the
 * monsters, the tiles, winning and losing, and the switch between explore and chase music.
 */
public class LevelManager {
    private final ConfigLoader config;
    private final AudioManager audioManager;
    /** Built once: the animation sheets are large textures that are never disposed. */
    private final Player player;
    /**
     * Zero gravity; the same World is handed to every Monster built below, and the second argument
     * lets idle bodies sleep.
     */
    private final World world;
    /** The Monsters of each level, reused on every rebuild, since each one loads textures. */
    private final HashMap<Integer, List<Monster>> levelMonsters = new HashMap<>();

    /**
     * The number resetCurrentLevel reads; setLevel changes it only when that level's file exists.
     */
    private int currentLevel;
    /** 1 when a level past the last one was asked for, so the screen goes back to the UI. */
    private int escapeCode;
    /**
     * A new Map on each rebuild; the reused player and monsters are pointed at it with updateMap.
     */
    private Map map;
    private LevelInfo levelInfo;
    /**
     * The position of the last exit tile createTile met, in layer order.
     */
    private Vector2 exitPosition;
    /**
     * Cleared on each rebuild, then filled by createTile for every key tile.
     */
    private final List<Vector2> keyPositions = new ArrayList<>();

    /**
     * Any of the three makes update return at once; won and lost stay set until respawn or a
     * rebuild.
     */
    private boolean won, lost, paused;
    /**
     * Starts true, so no chase music starts until the screen reports that play is shown.
     */
    private boolean inUI = true;
    /**
     * The track update last chose; it is compared with each frame's chasing state, so music
     * switches only on a change.
     */
    private boolean chaseMusic;

    public LevelManager(ConfigLoader config, int level, AudioManager audioManager) {
        this.config = config;
        this.audioManager = audioManager;
        // Called before setLevel below, since setLevel can construct Monsters.
        Monster.setAnim(config);
        world = new World(new Vector2(0, 0), true);
        // Made before setLevel, because resetCurrentLevel calls updateMap, show and teleportTo on
        // it.
        player = new Player(config, null);
        setLevel(level);
    }

    /** Loads and builds the given level; a level with no file keeps the current one. */
    public void setLevel(int level) {
        // For example, asking for 21 when 20 is the last file sets escapeCode to 1 and leaves the
        // map and level number as they were.
        if (!Gdx.files.internal("levels/level" + level + ".json").exists()) {
            escapeCode = 1;
            return;
        }
        currentLevel = level;
        // Clears an escape code left by an earlier call for a missing level.
        escapeCode = 0;
        resetCurrentLevel();
    }

    /** Rebuilds the current level from its file, as it was at the start. */
    public void resetCurrentLevel() {
        LevelLoader file = LevelLoader.loadLevel("levels/level" + currentLevel + ".json");
        // The Map constructor takes the height first, then the width.
        map = new Map(file.height, file.width);
        levelInfo = new LevelInfo(player, audioManager);
        keyPositions.clear();
        player.updateMap(map);
        player.show();

        // The first build of a level fills this cached list; later builds take the monsters from
        // it by slot.
        List<Monster> monsters = levelMonsters.computeIfAbsent(currentLevel, n -> new ArrayList<>());
        // A layer may hold tile data, objects, both or neither; the null checks skip whatever is
        // absent, and a later layer overwrites tiles an earlier one set.
        for (Object layer : file.layers) {
            JsonValue data = ((JsonValue) layer).get("data");
            for (int i = 0; data != null && i < data.size; i++) {
                // Row-major order: with width 12, entry 13 is x 1, y 1.
                int x = i % file.width, y = i / file.width;
                map.setTile(createTile(data.getInt(i), x, y), x, y);
            }
            JsonValue objects = ((JsonValue) layer).get("objects");
            for (JsonValue object = objects == null ? null : objects.child; object != null; object = object.next) {
                int x = object.getInt("x"), y = object.getInt("y");
                // Only the player object is told apart; every other object becomes a monster,
                // whatever its type.
                if (object.getString("type").equals("player")) {
                    player.teleportTo(x, y);
                    continue;
                }
                // The number of monsters placed so far in this build is the cache slot, so the
                // third monster object uses slot 2, and a new Monster is made only while the cache
                // is shorter.
                int index = levelInfo.monsterList.size();
                if (monsters.size() == index) {
                    monsters.add(new Monster(object.getString("name"), config, map, player, world, this));
                }
                Monster monster = monsters.get(index);
                // reset runs before the map, position, path and facing are set again.
                monster.reset();
                monster.updateMap(map);
                monster.moveTo(x, y);
                JsonValue polyline = object.get("polyline");
                for (JsonValue point = polyline == null ? null : polyline.child; point != null; point = point.next) {
                    // Path points are offsets from the object: an object at x 6 with a point at x
                    // 2 adds a path point at x 8.
                    monster.addPath(x + point.getInt("x"), y + point.getInt("y"));
                }
                // DOWN is used when the object has no facing property.
                String facing = "DOWN";
                JsonValue properties = object.get("properties");
                for (JsonValue property = properties == null ? null : properties.child; property != null; property = property.next) {
                    // A guard property marks the monster only when its value is true.
                    if (property.getString("name").equals("guard") && property.getBoolean("value")) {
                        monster.guard();
                    } else if (property.getString("name").equals("facing")) {
                        facing = property.getString("value");
                    }
                }
                // Enum valueOf throws IllegalArgumentException for a facing that is not a
                // Direction constant name.
                monster.setVisionDirection(Entity.Direction.valueOf(facing));
                levelInfo.monsterList.add(monster);
            }
        }
        // Cleared only after the level is rebuilt.
        won = false;
        lost = false;
    }

    /** Tile ids as in the README: 1-3 grass, then tree, rocks, bush, chasm, twig, trap, pitfall,
     * portal, key and the exits facing left, right, up and down. */
    private Tile createTile(int id, int x, int y) {
        switch (id) {
            case 4: return new Tree();
            case 5: return new Rock1();
            case 6: return new Rock2();
            case 7: return new Bush();
            case 8: return new Chasm();
            case 9: return new Twig(x, y);
            case 10: return new Trap();
            case 11: return new Pitfall();
            // Portals pair in reading order: the first is held unlinked, the second links to it
            // and clears the slot, and a third starts a new pair; with portals at entries 1 and
            // 18, those two link.
            case 12:
                Portal portal = new Portal(x, y);
                if (levelInfo.unlinkedPortal == null) {
                    levelInfo.unlinkedPortal = portal;
                } else {
                    portal.link(levelInfo.unlinkedPortal);
                    levelInfo.unlinkedPortal = null;
                }
                return portal;
            case 13:
                // One key tile anywhere makes the level need a key.
                levelInfo.requiresKey = true;
                keyPositions.add(new Vector2(x, y));
                return new Key();
            case 14: case 15: case 16: case 17:
                exitPosition = new Vector2(x, y);
                // Ids 14 to 17 map to Direction.values() indexes 0 to 3, so the exit's direction
                // depends on the order of the enum constants; id 15 gives values()[1].
                return new Exit(Entity.Direction.values()[id - 14]);
            default: return new Grass(id);
        }
    }

    public void update(float delta) {
        if (paused || won || lost) return;
        player.update(delta, levelInfo);
        // A dead monster takes itself out of the list in its own update.
        for (Monster monster : new ArrayList<>(levelInfo.monsterList)) {
            monster.update(delta, levelInfo);
        }
        // The map's state is taken after all entities have moved; a catch found below overrides
        // it.
        UpdateState state = map.update(delta, levelInfo);
        boolean chasing = false;
        for (Monster monster : levelInfo.monsterList) {
            // Tiles are compared after rounding, so a monster at x 2.4 and a player at 2.0 share
            // tile 2; a hidden player is never caught.
            if (monster.isAlive() && !player.isHidden() && Math.round(monster.getX()) == Math.round(player.getX())
                    && Math.round(monster.getY()) == Math.round(player.getY())) {
                state = UpdateState.LOST;
            }
            // True if any listed monster reports chasing.
            chasing |= monster.isChasing();
        }
        // A catch replaces a WON from the map, so a frame that both wins and is caught counts as a
        // loss.
        if (state == UpdateState.WON) {
            won = true;
            audioManager.playWin();
        } else if (state == UpdateState.LOST) {
            lost = true;
            audioManager.playLose();
        }
        // While in the UI, chaseMusic is not updated, so a chase that is already going starts its
        // music on the first frame after the UI is left.
        if (!inUI && chasing != chaseMusic) {
            chaseMusic = chasing;
            if (chasing) {
                audioManager.playChase();
                audioManager.playMonsterGrowl();
            } else {
                audioManager.playExplore();
            }
        }
    }

    public boolean hasWon() { return won; }

    public boolean hasLost() { return lost; }

    /**
     * Clears only the loss and rebuilds nothing; won and the map stay as they were.
     */
    public void respawn() { lost = false; }

    public void pause() { paused = true; }

    public void unPause() { paused = false; }

    /**
     * 1 after a request for a level with no file, otherwise 0.
     */
    public int escape() { return escapeCode; }

    public void setInUI(boolean inUI) { this.inUI = inUI; }

    public boolean isInUI() { return inUI; }

    /** Forgets that chase music is on, after the screen has switched the music itself. */
    public void resetAudioState() { chaseMusic = false; }

    public AudioManager getAudioManager() { return audioManager; }

    public Map getMap() { return map; }

    public Player getPlayer() { return player; }

    /** The player followed by the live monsters. */
    public List<Entity> getEntityList() {
        List<Entity> entities = new ArrayList<>();
        entities.add(player);
        for (Monster monster : levelInfo.monsterList) {
            if (monster.isAlive()) entities.add(monster);
        }
        return entities;
    }

    public List<Monster> getMonsters() { return levelInfo.monsterList; }

    public LevelInfo getLevelInfo() { return levelInfo; }

    public Vector2 getExitPosition() { return exitPosition; }

    public List<Vector2> getKeyPositions() { return keyPositions; }

    public World getWorld() { return world; }

    /**
     * True only for a level with a key tile whose key has not been taken.
     */
    public boolean needsKey() { return levelInfo.requiresKey && !levelInfo.keyCollected; }

    public boolean isMonsterDied(int i) { return !levelInfo.monsterList.get(i).isAlive(); }
}
