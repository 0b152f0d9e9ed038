/*
 * Loads looping music tracks and one-shot sound effects from the given paths and mixes them by
 * game state. Each play method sets the state, starts the channels that state needs, then calls
 * updateMusicVolumes, which silences every other music channel by volume rather than stopping it.
 * Effects take master volume times effect volume at the moment they play, so only music needs its
 * volumes re-applied when settings change. Channel indices are fixed, so the path arrays must hold
 * at least four music entries and nine effect entries, in that order.
 */
package com.galratix.mygdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;

public class AudioManager {

    // channels
    private final Music[] musicChannels;   // 0=UIMusic 1=ambient 2=explore 3=chase
    private final Sound[] sfxChannels;     // 0=twigBreak 1=monsterGrowl 2=portalEnter 3=pitfallCrack 4=pitfallFall 5=winSound 6=loseSound 7=buttonClick 8=monsterTwig

    // core controllers
    private boolean isMuted = false;
    private float masterVolume = 0.7f;
    private float musicVolume  = 0.25f;
    private float sfxVolume    = 0.8f;

    // states
    private enum State { UI, GAME_EXPLORE, GAME_CHASE }
    private State currentState = State.UI;

    private final InputController input;

    /**
     * Every music track is set to loop at load, and volumes are applied once at the end, so the
     * starting UI state has only channel 0 audible.
     */
    public AudioManager(String[] musicPaths, String[] sfxPaths) {
        // creating music
        musicChannels = new Music[musicPaths.length];
        for (int i = 0; i < musicPaths.length; i++) {
            Music m = Gdx.audio.newMusic(Gdx.files.internal(musicPaths[i]));
            m.setLooping(true);
            musicChannels[i] = m;
        }
        // creating sfx
        sfxChannels = new Sound[sfxPaths.length];
        for (int i = 0; i < sfxPaths.length; i++) {
            sfxChannels[i] = Gdx.audio.newSound(Gdx.files.internal(sfxPaths[i]));
        }

        input = InputController.getInstance();
        updateMusicVolumes();
    }

    // function to play UI audio
    public void playUIMusic(){
        currentState = State.UI;

        // start UI audio
        if(!musicChannels[0].isPlaying()) musicChannels[0].play();

        updateMusicVolumes();
    }

    // functions to transitions music channels (explore or chase)
    public void playExplore() {
        // always restart the explore theme
        Music explore = musicChannels[2];
        // Stopping before play makes the explore track start from its beginning on every call,
        // even if it was already playing.
        explore.stop();      // rewind to start
        explore.play();

        // ensure the ambient loop is running
        Music ambient = musicChannels[1];
        // Ambient is started only when idle, so its position in the loop carries across switches
        // between explore and chase.
        if (!ambient.isPlaying()) {
            ambient.play();
        }

        currentState = State.GAME_EXPLORE;
        updateMusicVolumes();
    }

    public void playChase(){
        currentState = State.GAME_CHASE;

        Music chase = musicChannels[3];
        chase.stop();
        chase.play();

        Music ambient = musicChannels[1];
        if(!ambient.isPlaying()) ambient.play();

        updateMusicVolumes();
    }

    private void updateMusicVolumes() { // helps apply volumne settings and changes
        // The defaults give 0.7 × 0.25 = 0.175 for each audible channel, and muting gives 0; while
        // muted, channels started by the play methods run at volume 0.
        float v = isMuted ? 0f : masterVolume * musicVolume;
        switch(currentState) {
            case UI:
                musicChannels[0].setVolume(v);   // UIMusic
                musicChannels[1].setVolume(0f);  // ambient
                musicChannels[2].setVolume(0f);  // normal
                musicChannels[3].setVolume(0f);  // chase
                break;
            case GAME_EXPLORE:
                musicChannels[0].setVolume(0f);
                musicChannels[1].setVolume(v);   // ambient
                musicChannels[2].setVolume(v);   // normal
                musicChannels[3].setVolume(0f);
                break;
            case GAME_CHASE:
                musicChannels[0].setVolume(0f);
                musicChannels[1].setVolume(v);   // ambient
                musicChannels[2].setVolume(0f);
                musicChannels[3].setVolume(v);   // chase
                break;
        }
    }

    // controls for volume settings
    public void toggleMute(){
        // Muting pauses rather than stops, so unmuting resumes tracks where they left off; on
        // unmute only the current state's channels are resumed, and the others stay paused.
        isMuted = !isMuted;
        if(isMuted){
            for(Music m : musicChannels){
                if(m.isPlaying()) m.pause();
            }
        } else { // play correct channel
            switch(currentState) {
                case UI: musicChannels[0].play(); break;
                case GAME_EXPLORE:
                    musicChannels[1].play();
                    musicChannels[2].play();
                    break;
                case GAME_CHASE:
                    musicChannels[1].play();
                    musicChannels[3].play();
                    break;
            }
            // Volumes are re-applied because any set while muted were 0.
            updateMusicVolumes();
        }
    }

    public void setMasterVolume(float v){
        masterVolume = clamp(v);
        updateMusicVolumes();
    }

    public void setMusicVolume(float v){
        musicVolume = clamp(v);
        updateMusicVolumes();
    }

    public void setSfxVolume(float v){
        // No re-apply step is needed here, since the effect volume is read each time an effect
        // plays.
        sfxVolume = clamp(v);
    }


    /**
     * Keeps settings within 0..1: 1.5 becomes 1 and -0.2 becomes 0.
     */
    private float clamp(float v) { return Math.max(0f, Math.min(1f, v)); }

    // primary sound effects
    public void playTwigBreak(){
        // With default settings each effect plays at 0.7 × 0.8 = 0.56, and nothing plays while
        // muted.
        if(!isMuted) sfxChannels[0].play(masterVolume*sfxVolume);
    }

    public void playMonsterGrowl(){
        if(!isMuted) sfxChannels[1].play(masterVolume*sfxVolume);
    }

    public void playPortalEnter(){
        if(!isMuted) sfxChannels[2].play(masterVolume*sfxVolume);
    }

    // list of pitfall sound effects currently included
    public void playPitfallCrack(){
        if(!isMuted) sfxChannels[3].play(masterVolume*sfxVolume);
    }

    public void playPitfallFall(){
        if(!isMuted) sfxChannels[4].play(masterVolume*sfxVolume);
    }

    // win channel
    public void playWin(){
        if(!isMuted) sfxChannels[5].play(masterVolume*sfxVolume);
    }

    // lose channel
    public void playLose(){
        if(!isMuted) sfxChannels[6].play(masterVolume*sfxVolume);
    }

    public void playButtonClick(){
        if(!isMuted) sfxChannels[7].play(masterVolume*sfxVolume);
    }
    public void playMonsterTwig(){
        if(!isMuted) sfxChannels[8].play(masterVolume*sfxVolume);
    }

    /**
     * The arrays keep their disposed objects, so no play method may run after this.
     */
    public void dispose() {
        for(Music m : musicChannels) m.dispose();
        for(Sound s : sfxChannels) s.dispose();
    }

}
