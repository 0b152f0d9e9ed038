/*
 * Plays the shipped levels and small inline JSON levels through LevelManager with a mocked
 * AudioManager, stepping updates at 1/60 s and checking wins, losses, tile effects, monster
 * movement and music switches. Textures and animations load once for the class. Headless is booted
 * again before each test, so input and file mocks start fresh. A move is a one-frame key tap
 * followed by 25 idle frames, and the positions and frame counts follow the layouts of the level
 * files.
 */
package com.galratix.mygdx;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;

import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.galratix.mygdx.Tiles.Twig;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The levels as GameScreen runs them: LevelManager built after the textures, then updated. */
class LevelManagerTest {
    private static ConfigLoader config;
    private AudioManager audio;
    private LevelManager level;

    @BeforeAll
    static void textures() {
        Headless.boot();
        config = ConfigLoader.loadConfig();
        DirectionalAnimation.init(config);
        IsometricRenderer.setTextures(config);
    }

    @BeforeEach
    void start() {
        Headless.boot();
        // A mock, so each sound and music call can be verified without real audio.
        audio = mock(AudioManager.class);
    }

    private void play(int number) {
        level = new LevelManager(config, number, audio);
        // Outside the UI, so chase music can switch.
        level.setInUI(false);
    }

    /** Plays a level that is not shipped, given as the text of its file. */
    private void playFile(String json) {
        FileHandle file = FileHandle.tempFile("level");
        file.writeString(json, false);
        // The spied file access hands back the temporary file for level 99, so setLevel finds it
        // and the level loads from it.
        doReturn(file).when(Headless.files).internal("levels/level99.json");
        play(99);
    }

    private void frames(int count) {
        for (int i = 0; i < count; i++) level.update(1 / 60f);
    }

    private void walk(int key, int tiles) {
        // Each tile is one frame with the key down and 25 without, 26 updates in all.
        for (int i = 0; i < tiles; i++) {
            Headless.press(key);
            frames(1);
            Headless.release(key);
            frames(25);
        }
    }

    private void assertPlayerAt(int x, int y) {
        assertEquals(x, level.getPlayer().getX(), 0.001);
        assertEquals(y, level.getPlayer().getY(), 0.001);
    }

    @Test
    void walkingOntoTheExitWinsAfterItsAnimation() {
        play(1);
        // The player is hidden in the exit one move before the win, and it takes 15 more frames to
        // count.
        walk(Keys.W, 4);
        walk(Keys.A, 1);
        assertFalse(level.hasWon());
        walk(Keys.A, 1);
        assertTrue(level.getPlayer().isHidden());
        assertFalse(level.hasWon());
        frames(15);
        assertTrue(level.hasWon());
        verify(audio).playWin();
    }

    @Test
    void treesAndTheMapEdgeBlockThePlayer() {
        play(2);
        walk(Keys.D, 1);
        walk(Keys.S, 1);
        // Neither D nor S moves the player from 0,0; of the two W moves after it, only one
        // succeeds.
        assertPlayerAt(0, 0);
        walk(Keys.W, 2);
        assertPlayerAt(1, 0);
    }

    @Test
    void aKeyLevelsExitHoldsUntilTheKeyIsTaken() {
        play(4);
        assertEquals(1, level.getKeyPositions().size());
        walk(Keys.A, 4);
        // Standing on the exit without the key neither hides the player nor wins.
        frames(30);
        assertFalse(level.hasWon());
        assertFalse(level.getPlayer().isHidden());
        assertTrue(level.needsKey());

        walk(Keys.W, 5);
        walk(Keys.D, 4);
        assertFalse(level.needsKey());
        walk(Keys.A, 4);
        walk(Keys.S, 5);
        frames(15);
        assertTrue(level.hasWon());
    }

    @Test
    void aPitfallCracksOnTheFirstStepAndDropsThePlayerOnTheSecond() {
        play(5);
        walk(Keys.W, 3);
        verify(audio).playPitfallCrack();
        // A loss comes only after the step back, with the fall sound and 15 more frames.
        walk(Keys.W, 1);
        assertFalse(level.hasLost());
        walk(Keys.S, 1);
        verify(audio).playPitfallFall();
        frames(15);
        assertTrue(level.hasLost());
        verify(audio).playLose();
        // Broken now: the player cannot step on it again after respawning, until the restart.
        level.respawn();
        assertFalse(level.hasLost());
    }

    @Test
    void aPortalTakesThePlayerToItsPair() {
        play(6);
        walk(Keys.W, 2);
        verify(audio).playPortalEnter();
        frames(30);
        // The pair of the portal the player entered is at 5,3.
        assertPlayerAt(5, 3);
        assertFalse(level.getPlayer().isHidden());
    }

    @Test
    void aMonsterOnThePlayersTileLosesTheLevelUnlessThePlayerIsHidden() {
        play(8);
        Monster monster = level.getMonsters().get(0);
        // Hidden, the player is not caught even on the monster's tile.
        level.getPlayer().hide();
        monster.moveTo(0, 0);
        frames(1);
        assertFalse(level.hasLost());
        level.getPlayer().show();
        frames(1);
        assertTrue(level.hasLost());
        verify(audio).playLose();
        frames(100);
        // After the loss updates stop, so the monster stays at x 0.
        assertEquals(0, level.getMonsters().get(0).getX(), 0.001);
    }

    @Test
    void aTwigBreaksAndSendsEveryMonsterWithChaseMusic() {
        play(9);
        Monster monster = level.getMonsters().get(0);
        walk(Keys.W, 2);
        // The tile at 2,0 is still a Twig after it breaks.
        assertTrue(level.getMap().getTile(2, 0) instanceof Twig);
        verify(audio).playTwigBreak();
        verify(audio).playMonsterTwig();
        assertTrue(monster.isChasing());
        verify(audio).playChase();
        verify(audio).playMonsterGrowl();
        frames(20);
        // After 20 frames the monster is within a Manhattan distance of 8 of the twig at 2,0.
        assertTrue(Math.abs(monster.getX() - 2) + monster.getY() < 8);
    }

    @Test
    void aChasingMonsterDiesOnATrap() {
        play(10);
        Monster guard = level.getMonsters().get(0);
        frames(60);
        assertTrue(guard.isChasing());
        frames(120);
        assertFalse(guard.isAlive());
        // A dead monster leaves the list, so the entity list holds only the player.
        assertTrue(level.getMonsters().isEmpty());
        assertEquals(1, level.getEntityList().size());
    }

    @Test
    void aMonsterDiesAtOnceOnAPitfall() {
        play(14);
        frames(150);
        assertTrue(level.getMonsters().isEmpty());
        verify(audio).playPitfallFall();
        // A monster's fall plays the fall sound but does not lose the level.
        assertFalse(level.hasLost());
    }

    @Test
    void aGuardStaysPutAndSeesAlongItsFacing() {
        play(12);
        Monster guard = level.getMonsters().get(0);
        frames(120);
        // After two seconds the guard is still at 8,2.
        assertEquals(8, guard.getX(), 0.001);
        assertEquals(2, guard.getY(), 0.001);
        level.getPlayer().teleportTo(3, 2);
        frames(40);
        assertTrue(guard.isChasing());
    }

    @Test
    void aMonsterStuckAfterAnUnreachableTwigSpotsThePlayerAgain() {
        // One row: the twig at 1, and the guard at 10 boxed in by trees.
        playFile("{\"width\":12,\"height\":1,\"layers\":[{\"data\":[1,9,1,1,1,1,1,1,1,4,1,4]},"
            + "{\"objects\":[{\"type\":\"player\",\"x\":0,\"y\":0},{\"name\":\"Grim\",\"type\":\"monster\",\"x\":10,"
            + "\"y\":0,\"properties\":[{\"name\":\"facing\",\"value\":\"RIGHT\"},{\"name\":\"guard\",\"value\":true}]}]}]}");
        Monster penned = level.getMonsters().get(0);
        walk(Keys.W, 1);
        verify(audio).playTwigBreak();
        // After 300 frames the boxed-in monster has not chased; seven more steps along the row
        // bring the player into its sight.
        frames(300);
        assertFalse(penned.isChasing());
        walk(Keys.W, 7);
        frames(40);
        assertTrue(penned.isChasing());
    }

    @Test
    void aMonsterThatLosesThePlayerGoesWhereItLastSawThem() {
        // One row: the player at 19 steps onto the portal at 18 and lands at 1, out of reach.
        playFile("{\"width\":20,\"height\":1,\"layers\":[{\"data\":[1,12,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,1,12,1]},"
            + "{\"objects\":[{\"type\":\"player\",\"x\":19,\"y\":0},{\"name\":\"Grim\",\"type\":\"monster\",\"x\":13,"
            + "\"y\":0,\"properties\":[{\"name\":\"facing\",\"value\":\"RIGHT\"},{\"name\":\"guard\",\"value\":true}]}]}]}");
        Monster monster = level.getMonsters().get(0);
        walk(Keys.S, 1);
        frames(30);
        assertPlayerAt(1, 0);
        frames(60);
        // It stays right of x 12, rather than going toward x 1 where the player landed.
        assertTrue(monster.getX() > 12);
        assertFalse(level.hasLost());
    }

    @Test
    void aLevelWithMoreThanTenEntitiesIsDrawn() {
        play(20);
        for (int i = 0; i < 10; i++) {
            // Ten monsters are added straight to the live list, more than any shipped level holds.
            level.getMonsters().add(new Monster("Extra", config, level.getMap(), level.getPlayer(), level.getWorld(), level));
        }
        SpriteBatch batch = mock(SpriteBatch.class);
        new IsometricRenderer(config).render(batch, level);
        // end is reached only when the whole render pass completes.
        verify(batch).end();
    }

    @Test
    void chaseMusicEndsWhenNoMonsterChasesAndStaysOffInTheUi() {
        play(10);
        level.setInUI(true);
        // In the UI the guard's chase starts no music; one frame after leaving the UI it does, and
        // explore music returns once no monster chases.
        frames(60);
        verify(audio, never()).playChase();
        level.setInUI(false);
        frames(1);
        verify(audio).playChase();
        frames(180);
        verify(audio).playExplore();
    }

    @Test
    void pauseStopsTheLevel() {
        play(1);
        level.pause();
        // While paused, a tap moves nothing.
        walk(Keys.W, 1);
        assertPlayerAt(0, 0);
        level.unPause();
        walk(Keys.W, 1);
        assertPlayerAt(1, 0);
    }

    @Test
    void restartRebuildsTheLevelAsNew() {
        play(9);
        Monster monster = level.getMonsters().get(0);
        walk(Keys.W, 2);
        frames(20);
        level.resetCurrentLevel();
        assertPlayerAt(0, 0);
        // A restart reuses the same Monster and puts it back at its start, 6,4.
        assertSame(monster, level.getMonsters().get(0));
        assertEquals(6, monster.getX(), 0.001);
        assertEquals(4, monster.getY(), 0.001);
        assertFalse(monster.isChasing());
        walk(Keys.W, 2);
        // The twig breaks again after the restart, so twigs come back as new.
        verify(audio, times(2)).playTwigBreak();

        // A monster sent by the twig before the restart still spots the player after it.
        level.resetCurrentLevel();
        level.getPlayer().teleportTo(6, 2);
        frames(40);
        assertTrue(monster.isChasing());
    }

    @Test
    void nextPastTheLastLevelLeavesForTheUi() {
        play(20);
        Map last = level.getMap();
        // There is no level 21, so the escape code is set and the map stays.
        level.setLevel(21);
        assertEquals(1, level.escape());
        assertSame(last, level.getMap());
        level.setLevel(3);
        assertEquals(0, level.escape());
    }

    @Test
    void everyLevelLoadsWithOneExitAndAtMostNineMonsters() {
        play(1);
        for (int number = 1; number <= 20; number++) {
            level.setLevel(number);
            // Every shipped level from 1 to 20 holds at most nine monsters and an Exit tile at the
            // exit position.
            assertTrue(level.getMonsters().size() <= 9, "level " + number);
            assertTrue(level.getMap().getTile((int) level.getExitPosition().x,
                (int) level.getExitPosition().y) instanceof com.galratix.mygdx.Tiles.Exit, "level " + number);
        }
    }
}
