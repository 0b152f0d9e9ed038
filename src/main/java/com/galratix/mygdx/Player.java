package com.galratix.mygdx;

import com.badlogic.gdx.math.Vector2;

/**
 * Moves one tile at a time: pos slides toward targetPos, which always holds whole-tile
 * coordinates. While hidden, the player neither moves nor draws.
 */
public class Player implements Entity{
    private Direction dir;
    Map map;
    private final ConfigLoader config;
    private Vector2 pos, targetPos;
    private boolean isMoving = false;
    private float moveSpeed = 3f;

    private final InputController input;
    private boolean isHidden;

    private final PlayerAnimation animation;

    /**
     * Constructor for Player
     *
     * @param map - the current map
     */
    public Player(ConfigLoader config, Map map) {
        this.config = config;
        this.map = map;
        animation = new PlayerAnimation(config);
        // Make sure postions are x,y NOT LibGDX x,y
        pos = new Vector2(config.playerStartX, config.playerStartY);
        // targetPos starts equal to pos, so there is nothing to walk toward until input sets a
        // target.
        targetPos = new Vector2(pos);
        dir = Direction.RIGHT;
        isHidden = false;
        input = InputController.getInstance();
    }

    /**
     * Acts on input to move the player tile by tile
     * @param delta
     */
    @Override
    public void update(float delta, LevelInfo curMapInfo){
        // The animation keeps advancing while hidden, so a queued IDLE can still take effect.
        animation.update(delta);
        input.processInput();
        if (isHidden) {
            animation.changeState(PlayerAnimation.State.IDLE);
            // Can't move if hidden
            return;
        }
        // A just-pressed key can retarget even in the middle of a step. Only one key counts per
        // frame, checked in the order up, down, left, right.
        if (input.upJustPressed) {
            tryRetarget(Direction.UP);
        } else if (input.downJustPressed) {
            tryRetarget(Direction.DOWN);
        } else if (input.leftJustPressed) {
            tryRetarget(Direction.LEFT);
        } else if (input.rightJustPressed) {
            tryRetarget(Direction.RIGHT);
        }
        if (isMoving) {
            animation.changeState(PlayerAnimation.State.WALK);
            // When the remaining distance fits in this frame's step, pos snaps to the target
            // instead of overshooting. For example, speed 3 and delta 0.016 give a 0.048-tile
            // step.
            float distance = targetPos.dst(pos);
            float step = moveSpeed * delta;
            if (distance <= step) {
                pos.set(targetPos);
                isMoving = false;
                // The tile's step effect fires once, on arrival, using the level info passed into
                // update.
                map.getTile((int)targetPos.x, (int)targetPos.y).playerSteps(curMapInfo);
            } else {
                // cpy leaves targetPos untouched, and nor makes the vector unit length, so pos
                // moves exactly step tiles.
                Vector2 dirVec = targetPos.cpy().sub(pos).nor();
                pos.mulAdd(dirVec, step);
            }
        }
        else {
            // not moving, check for direction
            Direction primary = input.getPrimaryDirection();
            if (primary != null) {
                // do actual tile movement using primary
                dir = primary;
                // Rounding gives the nearest tile even if pos carries float drift.
                int cx = Math.round(pos.x);
                int cy = Math.round(pos.y);

                // Deal with trying to move off the map
                int dx = 0, dy = 0;
                // Y axis (up/down) is opposite of tile-based movement
                switch (primary) {
                    case UP: dy = 1; break;
                    case DOWN: dy = -1; break;
                    case LEFT: dx = -1; break;
                    case RIGHT: dx = 1; break;
                }

                int nx = cx + dx, ny = cy + dy;
                if (nx >= 0 && nx < map.getNumCols() && ny >= 0 && ny < map.getNumRows() &&
                        map.getTile(nx, ny).isWalkable()) {
                    targetPos.set(nx, ny);
                    isMoving = true;
                    animation.changeState(PlayerAnimation.State.WALK);
                } else {
                    animation.changeState(PlayerAnimation.State.IDLE); // on blocked tile
                }
            } else {
                if (!isHidden) {
                    animation.changeState(PlayerAnimation.State.IDLE);
                }
            }
        }
    }

    /**
     * The new target comes from the tile nearest pos, even mid-step. For example, x 2.6 rounds to
     * 3, so RIGHT targets 4. Moves off the map or onto unwalkable tiles are ignored.
     */
    private void tryRetarget(Direction dir) {
        int cx = Math.round(pos.x), cy = Math.round(pos.y);
        int dx = 0, dy = 0;
        switch (dir) {
            case UP:
                dy = 1;
                break;
            case DOWN:
                dy = -1;
                break;
            case LEFT:
                dx = -1;
                break;
            case RIGHT:
                dx = 1;
                break;
        }
        int nx = cx + dx, ny = cy + dy;
        if (nx < 0 || nx >= map.getNumCols() || ny < 0 || ny >= map.getNumRows())
            return;
        if (!map.getTile(nx, ny).isWalkable())
            return;
        targetPos.set(nx, ny);
        isMoving = true;
        this.dir = dir;
    }

    /**
     * Attempts to move relative to the current position of the player.
     * Implements Entity interface.
     * @param dx int relative amount to attempt to move the player along the x axis
     * @param dy int relative amount to attempt to move the player along the y axis
     */
    @Override
    public void move(int dx, int dy){
        // Make sure we are on a tile (in case we moved * pixels last frame)
        int x = (int) pos.x;
        // Truncation, not rounding, so a position of 2.9 counts as tile 2.
        int y = (int) pos.y;

        int newX = x + dx;
        int newY = y + dy;
        if (newX < 0 || newX >= map.getNumCols() || newY < 0 || newY >= map.getNumRows())
            return;
        if (!map.getTile(newX, newY).isWalkable())
            return;
        // Unlike tryRetarget, this leaves dir unchanged.
        targetPos.set(newX, newY);
        isMoving = true;
    }

    /**
     * Forces a character to the given x, y location.
     * Implements Entity interface.
     * @param x - the x position to move to.
     * @param y - the y position to move to.
     */
    @Override
    public void moveTo(int x, int y){
        // With isMoving true and zero distance, the next update snaps in place and triggers this
        // tile's playerSteps.
        pos.set(x,y);
        targetPos.set(x,y);
        isMoving = true;
    }

    public void teleportTo(int x, int y) {
        pos.set(x, y);
        targetPos.set(x, y);
        // isMoving stays false, so arriving here never triggers playerSteps.
        isMoving = false;
    }

    /**
     * Returns the player's x position.
     * Implements Entity interface.
     * @return - the player's x position.
     */
    @Override
    public float getX() {
        return pos.x;
    }

    /**
     * Returns the player's y position.
     * Implements Entity interface.
     * @return - the player's y position.
     */
    @Override
    public float getY() {
        return pos.y;
    }

    public void updateMap(Map newMap) {this.map = newMap;}

    /**
     * Gets the player's texture.
     * Implements Entity interface.
     * @return - the player's texture.
     */
    @Override
    public TextureInfo getTexture() {
        // A hidden player draws the shared EMPTY texture instead of an animation frame.
        return isHidden ? TextureInfo.EMPTY : animation.getTexture(dir);
    }

    public void hide() {
        // Queues IDLE so the animation settles while hidden.
        animation.changeState(PlayerAnimation.State.IDLE);
        isHidden = true;
    }

    public void show() {
        isHidden = false;
    }

    public boolean isHidden() {return this.isHidden;}

    public Direction getDirection() {return this.dir;}

    /**
     * Returns String representation of the player.
     * @return - the player's position as a string.
     */
    @Override
    public String toString() {
        return "Player {" +
                "pos=" + pos.x + ", " + pos.y +
                '}';
    }
}
