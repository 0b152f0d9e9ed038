package com.galratix.mygdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;

import java.util.ArrayDeque;
import java.util.Deque;

/** 
 * This class allows us to have a single shared instance for all inputs. 
 * For multiple players, we can refactor this into a list of device drivers, each controlling the avatar of one player. 
 */

public class InputController {

	private static InputController instance; //singleton pattern: only one InputController 

	
	public boolean upPressed;
	public boolean downPressed;
	public boolean leftPressed;
	public boolean rightPressed;

	public boolean upJustPressed;
	public boolean downJustPressed;
	public boolean leftJustPressed;
	public boolean rightJustPressed;

	/** Held movement directions, most recently pressed first */
	private final Deque<Entity.Direction> heldDirections = new ArrayDeque<>();
	
	public boolean largeLevel;
	
	public boolean mazelevel;
	
	public boolean keylevel;
	
	public boolean newLevelPressed;
	
	public boolean presetLevelPressed;
	
	public boolean firstLevelPressed;

	public boolean backLevel;
	
	public boolean pitBridgeLevel;
	
	public boolean helpKeyLevel;
	
	public boolean justPitfallsLevel;
	
	public boolean secondLevelPressed;
	
	public boolean sampleLevelPressed;
	
	public boolean generateMonster2Pressed;
	
	public boolean mutePressed;
	
	public boolean spacePressed;
	
	public boolean toggleLightingPressed;
	
	public boolean escapePressed;
	
	public boolean retryPressed;

	public boolean bLevel;
	
	/* Mouse */
	public boolean mousePressed;
	
	public boolean mouseState;
	
	public float mouseX, mouseY;

	
	// Lazily creates the single shared instance
	static public InputController getInstance() {
	    if (instance == null) {
	        instance = new InputController();
	    }
	    return instance;
	}

	/**
     * Creates a new input controller
     */
    private InputController() {
    }

    public void processInput() {
        // Movement keys are rotated to fit the isometric view
        final boolean newUp = Gdx.input.isKeyPressed(Input.Keys.A)
                || Gdx.input.isKeyPressed(Input.Keys.LEFT);
        final boolean newDown = Gdx.input.isKeyPressed(Input.Keys.D)
                || Gdx.input.isKeyPressed(Input.Keys.RIGHT);
        final boolean newLeft = Gdx.input.isKeyPressed(Input.Keys.S)
                || Gdx.input.isKeyPressed(Input.Keys.DOWN);
        final boolean newRight = Gdx.input.isKeyPressed(Input.Keys.W)
                || Gdx.input.isKeyPressed(Input.Keys.UP);
        // Each just-pressed flag compares last frame's held flag with this frame's, so these must
        // run before the held flags are overwritten below.
        upJustPressed = !upPressed && newUp;
        downJustPressed = !downPressed && newDown;
        leftJustPressed = !leftPressed && newLeft;
        rightJustPressed = !rightPressed && newRight;
        if (upJustPressed) {
            addDirection(Entity.Direction.UP);
        }
        if (downJustPressed) {
            addDirection(Entity.Direction.DOWN);
        }
        if (leftJustPressed) {
            addDirection(Entity.Direction.LEFT);
        }
        if (rightJustPressed) {
            addDirection(Entity.Direction.RIGHT);
        }
        // Releases are handled after presses. When a key is released, the next most recent
        // direction still held becomes the primary direction.
        if (upPressed && !newUp) {
            removeDirection(Entity.Direction.UP);
        }
        if (downPressed && !newDown) {
            removeDirection(Entity.Direction.DOWN);
        }
        if (leftPressed && !newLeft) {
            removeDirection(Entity.Direction.LEFT);
        }
        if (rightPressed && !newRight) {
            removeDirection(Entity.Direction.RIGHT);
        }
        // The held flags are only updated here, after all the edge checks above have used last
        // frame's values.
        upPressed = newUp;
        downPressed = newDown;
        leftPressed = newLeft;
        rightPressed = newRight;

        mutePressed = Gdx.input.isKeyJustPressed(Input.Keys.M);

        escapePressed = Gdx.input.isKeyJustPressed(Input.Keys.ESCAPE);

        retryPressed = Gdx.input.isKeyJustPressed(Input.Keys.R);

        toggleLightingPressed = Gdx.input.isKeyJustPressed(Input.Keys.L);

        mousePressed = Gdx.input.isButtonJustPressed(Input.Buttons.LEFT);
        mouseState = Gdx.input.isButtonPressed(Input.Buttons.LEFT);
        mouseX = Gdx.input.getX();
        // libGDX measures the pointer Y from the top of the window, so it is flipped to grow
        // upward. For example, with a height of 600 and a getY of 100, mouseY is 500.
        mouseY = Gdx.graphics.getHeight() - Gdx.input.getY();
    }

    /**
     * Removing first keeps each direction in the deque at most once. Pressing a direction again
     * moves it to the front.
     */
    private void addDirection(final Entity.Direction direction) {
        heldDirections.remove(direction);
        heldDirections.addFirst(direction);
    }

    private void removeDirection(final Entity.Direction direction) {
        heldDirections.remove(direction);
    }

    /**
     * Returns null when no movement key is held, because peekFirst on an empty ArrayDeque returns
     * null.
     */
    public Entity.Direction getPrimaryDirection() {
        return heldDirections.peekFirst();
    }

}
