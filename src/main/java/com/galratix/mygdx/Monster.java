package com.galratix.mygdx;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.World;
import com.galratix.mygdx.Tiles.Pitfall;
import com.galratix.mygdx.Tiles.Tile;
import com.galratix.mygdx.Tiles.Trap;

import java.util.ArrayList;
import java.util.Random;

/**
 * A monster that lives on the tile grid, moves one tile at a time and is driven by a small state
 * machine. It wanders or patrols, pauses on spotting the player, chases, and gives up when
 * frustrated. Positions are in tile units, not pixels.
 */
public class Monster implements Entity{

    private static final float PPM = 100f;
    private final TextureRegion   downTex;
    private final TextureRegion   upTex;
    private final TextureRegion   leftTex;
    private final TextureRegion   rightTex;
    /**
     * Shared by every monster, so a state change made by one monster changes what all of them
     * draw. setAnim must run before the first update or getTexture call.
     */
    private static MonsterAnimation animation = null;
    private int tileX, tileY; // Tile-based grid coordinates
    private final int detectDist;
    private Map map;
    private final ConfigLoader config;
    private String name;
    private final Player player;
    private final LevelManager levelManager;
    private boolean dead;
    private final World world;

    // Timer to control the update rate
    private float moveTimer = 0.0f;
    /**
     * FSM decisions happen at most once per this interval, and the timer is frozen while a
     * tile-to-tile move is in progress.
     */
    private final float moveDelay = 0.1f; // Time in seconds between movements
    private float chasePauseTimer = 0.0f;
    private final float chasePauseDuration = 0.5f; // Time in seconds to pause before chasing

    // FSM States
    private FSMState state;

    // Position and movement-related fields
    private Vector2 pos;
    private Vector2 targetPos;
    private boolean isMoving = false;
    private float moveSpeed = 3.0f; // Speed in tiles per second
    private float roamSpeed = 2.0f;
    private float chaseSpeed = 7.0f; // Speed in tiles per second
    private int pathTrack;
    /**
     * Patrol waypoints stored flat as x, y, x, y... pathTrack always points at an x entry, so it
     * stays even.
     */
    private ArrayList<Integer> path;
    private Boolean forwards;

    // FSM states enumeration
    private enum FSMState {
        SPAWN, WANDER, PRE_CHASE_PAUSE, CHASE, DEAD, GUARD
    }
    private TextureInfo ti;

    // Fields for chasing a twig
    private boolean chasingTwig = false;
    /**
     * -1 means no twig target.
     */
    private int targetTwigX = -1, targetTwigY = -1;

    private int targetPlayerX = -1, targetPlayerY = -1;
    private int prevTileX = -1, prevTileY = -1;

    // Vision
    private Direction visionDirection; // Direction the monster is facing

    // Frustration variables
    private int frustrationCounter = 0;
    private final int frustrationThreshold = 15; // Number of failed moves before frustration
    private float frustrationCooldown = 0.0f;
    private final float frustrationCooldownDuration = 3.0f;

    // Field to always track the next planned move for collision prevention
    public int targetMoveX;
    public int targetMoveY;

    public Monster(String name, ConfigLoader config, Map map, Player player, World world, LevelManager levelManager) {
        this.name = name;
        this.config = config;
        this.map = map;
        this.player = player;
        this.world = world;
        this.levelManager = levelManager;
        this.dead = false;

        // Load directional textures
        downTex = new TextureRegion(new Texture(Gdx.files.internal(config.monsterDownImage)));
        upTex = new TextureRegion(new Texture(Gdx.files.internal(config.monsterUpImage)));
        leftTex = new TextureRegion(new Texture(Gdx.files.internal(config.monsterLeftImage)));
        rightTex = new TextureRegion(new Texture(Gdx.files.internal(config.monsterRightImage)));

        this.ti= new TextureInfo(config.monsterScale);
        ti.t=downTex;

        this.detectDist = config.monsterVisionDist;
        visionDirection = Direction.NONE;

        // Initialize FSM state and other fields
        this.state = FSMState.SPAWN;
        pathTrack = 0;
        path = new ArrayList<>();
        forwards = false;

        // Set initial position
        this.tileX = config.monsterStartX;
        this.tileY = config.monsterStartY;
        // pos is the smooth drawn position. tileX/tileY change only when a step completes, so
        // between tiles they still hold the tile being left.
        this.pos = new Vector2(tileX, tileY);
        this.targetPos = new Vector2(pos);
    }
    /**
     * Sets animation
     *
     */
    public static void setAnim(ConfigLoader config) {
        animation=new MonsterAnimation(config);

    }

    /**
     * Collision detection validation
     * Ensures monsters don't overlap with other monsters
     */
    private boolean isOccupiedByMonster(int x, int y) {
        // Counts both the tile another monster stands on and the tile it has reserved. Dead
        // monsters are ignored.
        for (Monster monster : levelManager.getMonsters()) {
            if (monster != this && !monster.dead) {
                // Check both current and intended positions
                if ((monster.tileX == x && monster.tileY == y) ||
                    (monster.targetMoveX == x && monster.targetMoveY == y)) {
                    System.out.println("occupied2");
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the state, the twig chase and the patrol path but leaves the position unchanged.
     * Waypoints must be added again with addPath.
     */
    public void reset() {
        visionDirection = Direction.NONE;
        chasingTwig = false;
        this.state = FSMState.SPAWN;
        this.dead = false;
        pathTrack = 0;
        this.path = new ArrayList<>();
        this.forwards = false;
        frustrationCounter = 0;
        frustrationCooldown = 0f;
    }

    /**
     * Returns the current animation frame for the facing direction
     */
    @Override
    public TextureInfo getTexture() {
        return animation.getTexture(visionDirection);
    }

    /**
     * Ignored while already chasing. Otherwise it skips the alert pause and goes straight to
     * CHASE.
     */
    public void setChasingTwig(int twigX, int twigY) {
        if (state != FSMState.CHASE) {
            this.chasingTwig = true;
            this.targetTwigX = twigX;
            this.targetTwigY = twigY;
            state = FSMState.CHASE;
            levelManager.getAudioManager().playMonsterTwig();
        }
    }

    /**
     * Order matters. A step already in progress finishes before any decision is made, and the
     * alert pause blocks everything after it. Only then is the player checked and the FSM ticked.
     */
    @Override
    public void update(float delta, LevelInfo info) {
        // Remove monster from levelManager if it's no longer alive
        if (!this.isAlive()) {
            // The monster takes itself out of the level's list, and returning keeps it from acting
            // after removal.
            this.levelManager.getMonsters().remove(this);
            return;
        }
        animation.update(delta);

        // Decrement frustration cooldown if active
        if (frustrationCooldown > 0f) {
            frustrationCooldown -= delta;
            if (frustrationCooldown <= 0f) {
                frustrationCooldown = 0f;
            }
        }

        // Move toward target if currently moving
        if (isMoving) {
            if (state == FSMState.CHASE) {
                animation.changeState(MonsterAnimation.State.CHASE);
            } else {
                animation.changeState(MonsterAnimation.State.WALK);
            }
            // Interpolate the position smoothly toward targetPos
            float distance = targetPos.dst(pos);
            float currentSpeed = (state == FSMState.CHASE) ? chaseSpeed : roamSpeed;
            float step = currentSpeed * delta;

            // Snapping when the remaining distance fits in one step avoids overshooting and
            // oscillating around the tile. Example: chasing at 7 tiles/s with delta 0.016 gives a
            // step of 0.112, about 9 frames per tile; roaming at 2 tiles/s needs about 31.
            if (distance <= step) {
                pos.set(targetPos);
                isMoving = false;
                animation.changeState(MonsterAnimation.State.IDLE);
                // prevTile is compared with tileX/tileY at a later tick to detect a move that went
                // nowhere.
                prevTileX = tileX;
                prevTileY = tileY;
                // Update the tile coordinates when the movement is complete
                tileX = (int) targetPos.x;
                tileY = (int) targetPos.y;

                // Trigger any monsterSteps logic after fully arriving
                map.getTile(tileX, tileY).monsterSteps(this, info);
            } else {
                // Move partially toward targetPos
                Vector2 direction = new Vector2(targetPos).sub(pos).nor();
                pos.mulAdd(direction, step);
            }
            // No detection or FSM tick happens between tiles.
            return;
        }

        // Pause before chasing if needed
        if (state == FSMState.PRE_CHASE_PAUSE) {
            animation.changeState(MonsterAnimation.State.ALERT);
            // Counts down from chasePauseDuration (0.5 s), set at detection. The monster neither
            // moves nor rechecks the player until it expires.
            chasePauseTimer -= delta;
            if (chasePauseTimer <= 0) {
                state = FSMState.CHASE;
                animation.changeState(MonsterAnimation.State.CHASE);
            } else {
                animation.changeState(MonsterAnimation.State.ALERT);
            }
            animation.changeState(MonsterAnimation.State.ALERT);
            return;
        }

        // Decrement move timer
        moveTimer -= delta;

        // Check if the player is nearby
        if (state != FSMState.DEAD &&
            state != FSMState.CHASE &&
            state != FSMState.PRE_CHASE_PAUSE &&
            isPlayerNearby() &&
            !chasingTwig &&
            frustrationCooldown <= 0f) {
            // Reached only when the monster is not already chasing or pausing, is not after a
            // twig, and has no frustration cooldown. WANDER and GUARD monsters both qualify.
            state = FSMState.PRE_CHASE_PAUSE;
            chasePauseTimer = chasePauseDuration;
            targetPlayerX = (int) player.getX();
            targetPlayerY = (int) player.getY();
            animation.changeState(MonsterAnimation.State.ALERT);
        }

        // FSM updates at intervals
        if (moveTimer <= 0) {
            // The timer is reset rather than accumulated, so a long frame never produces more than
            // one decision.
            moveTimer = moveDelay;

            // SPAWN behaves exactly like WANDER.
            if (state == FSMState.WANDER || state == FSMState.SPAWN) {
                animation.changeState(MonsterAnimation.State.WALK);
                wander();
            } else if (state == FSMState.CHASE) {
                if (chasingTwig) {
                    chaseTwig(); // Move toward the twig
                    // Seeing the player cancels a twig chase and sends the monster through the
                    // alert pause again.
                    if (isPlayerNearby()) {
                        // Cancel twig chase and switch to player chase
                        chasingTwig = false;
                        state = FSMState.PRE_CHASE_PAUSE;
                        chasePauseTimer = chasePauseDuration;
                        animation.changeState(MonsterAnimation.State.ALERT);
                    }
                } else if (unAggro()){
                    chaseLocation(targetPlayerX, targetPlayerY);
                    System.out.println("chasinglocation");
                    if((tileX==targetPlayerX&&tileY==targetPlayerY)||(prevTileX==tileX&&prevTileY==tileY)){
                        // Give up once the location is reached or the monster stopped moving
                        becomeFrustrated();
                        animation.changeState(MonsterAnimation.State.IDLE);
                        System.out.println("here2");
                    }
                }
                else{
                    targetPlayerX = (int) player.getX();
                    targetPlayerY = (int) player.getY();
                    chase(); // Chase the player
                    animation.changeState(MonsterAnimation.State.CHASE);
                    System.out.println("Chasing");
                }
            }
        }

        // Check if the monster has reached the twig
        if (chasingTwig && tileX == targetTwigX && tileY == targetTwigY) {
            // Checked every frame, not just on ticks, so standing on the twig ends the twig chase
            // at once and returns the monster to WANDER.
            chasingTwig = false;
            state = FSMState.WANDER;
            animation.changeState(MonsterAnimation.State.WALK);
        }
    }

    /**
     * True when the player is more than 5 × detectDist tiles away on either axis; with detectDist
     * 2, that is beyond 10 tiles. Player coordinates are truncated, not rounded.
     */
    private boolean unAggro(){
        int dx = Math.abs(tileX - (int)player.getX());
        int dy = Math.abs(tileY - (int)player.getY());
        return (dx > detectDist*5 || dy > detectDist*5);
    }

    private void chaseLocation(int targetX, int targetY) {
        int currentX = Math.round(pos.x);
        int currentY = Math.round(pos.y);

        // Compute the next step toward the target location using Pathfinder
        Vector2 direction = Pathfinder.getMovement(map, currentX,  currentY, targetX, targetY, true, levelManager.getMonsters(), this);

        // Attempt to move in the computed direction
        move((int) direction.x, (int) direction.y);
    }

    private void chaseTwig() {
        int currentX = Math.round(pos.x);
        int currentY = Math.round(pos.y);

        // Compute the next step toward the twig using Pathfinder
        Vector2 direction = Pathfinder.getMovement(map, currentX, currentY, targetTwigX, targetTwigY, true, levelManager.getMonsters(), this);

        // Attempt to move in the computed direction
        move((int) direction.x, (int) direction.y);
    }


    /**
     * With no waypoints, takes one random step to a free, trap-free neighbour, making up to 10
     * random tries before staying put. With waypoints, walks them back and forth.
     */
    private void wander() {
        if (path.isEmpty()) {
            // Generate random wandering directions
            Random rand = new Random();
            int[] dx = {0, 1, 0, -1};
            int[] dy = {1, 0, -1, 0};
            for (int i = 0; i < 10; i++) { // Try up to 10 times to find a valid move
                int dir = rand.nextInt(4);
                int newX = tileX + dx[dir];
                int newY = tileY + dy[dir];

                // Check if the target tile is valid
                if (isValidMove(newX, newY, true) && !isOccupiedByMonster(newX, newY)) {
                    // Compute the path to the adjacent valid tile using Pathfinder
                    Vector2 direction = Pathfinder.getMovement(map, tileX, tileY, newX, newY, true, levelManager.getMonsters(), this);

                    // Move in the computed direction
                    move((int) direction.x, (int) direction.y);
                    return; // Move successfully initiated, exit the loop
                }
            }
            // If no valid move is found after attempts, do nothing
        }
         else {
            int currentX = Math.round(pos.x);
            int currentY = Math.round(pos.y);
            // Move along the predefined path
            if (currentX == path.get(pathTrack) && currentY == path.get(pathTrack + 1)) {
                // Direction flips at the last waypoint and at the first. With three waypoints
                // (size 6), pathTrack runs 0, 2, 4, 2, 0, 2... The list must hold at least two
                // waypoints for the index to stay in range.
                if ((pathTrack + 2) % path.size() == 0 || pathTrack == 0) {
                    forwards = !forwards;
                }
                if (forwards) {
                    pathTrack += 2;
                } else {
                    pathTrack -= 2;
                }
            }

            if(path==null||path.size()<pathTrack+2){
                System.out.println("Error: Path is too short for wandering - path size: " + (path == null ? 0 : path.size()));
                return;
            }

            // Compute the next step toward the current target in the path
            Vector2 direction = Pathfinder.getMovement(map, currentX, currentY, path.get(pathTrack), path.get(pathTrack + 1), true, levelManager.getMonsters(), this);

            // Attempt to move in the computed direction
            move((int) direction.x, (int) direction.y);
        }
    }


    /**
     * Appends one waypoint as two entries. Call order is patrol order.
     */
    public void addPath(int pathX, int pathY) {
        path.add(pathX);
        path.add(pathY);
    }

    /**
     * Unlike wandering, the search here allows traps and pitfalls.
     */
    private void chase() {
        int currentX = Math.round(pos.x);
        int currentY = Math.round(pos.y);

        // Compute the next step toward the player using Pathfinder
        Vector2 direction = Pathfinder.getMovement(map, currentX,  currentY, (int)player.getX(), (int)player.getY(), false, levelManager.getMonsters(), this);
        int nextX = currentX + (int) direction.x;
        int nextY = currentY + (int)direction.y;
        // Attempt to move in the computed direction
        if (isValidMove(nextX, nextY, false) && !isOccupiedByMonster(nextX, nextY)) {
            move((int) direction.x, (int) direction.y);
        } else {
            // Log and try an alternate movement if blocked
            System.out.println("Monster " + name + " is blocked while chasing.");
            tryAlternativeChase(currentX, currentY);
        }
    }
    /**
     * Takes the first free neighbour in the fixed order +y, +x, -y, -x, even if it leads away from
     * the player.
     */
    private void tryAlternativeChase(int currentX, int currentY) {
        // Attempt a less optimal move in any available direction
        int[] dx = {0, 1, 0, -1};
        int[] dy = {1, 0, -1, 0};

        for (int i = 0; i < 4; i++) {
            int newX = currentX + dx[i];
            int newY = currentY + dy[i];

            if (isValidMove(newX, newY, false) && !isOccupiedByMonster(newX, newY)) {
                move(dx[i], dy[i]); // Try moving in any valid direction
                System.out.println("Monster " + name + " rerouted while chasing.");
                return;
            }
        }

        // If no valid move is found, do nothing
        System.out.println("Monster " + name + " is stuck and cannot reroute while chasing.");
    }
    /**
     * Three zones, none of which checks the tiles between monster and player. The first is a
     * straight line up to 3 × detectDist tiles in the facing direction. The second is two tiles
     * ahead, one to either side. The third is a square of radius detectDist all round, regardless
     * of facing. With detectDist 2, that is 6 tiles ahead and a 5×5 square. While facing NONE only
     * the square applies.
     */
    private boolean isPlayerNearby() {
        // Convert the monster's and player's current positions to tile coordinates
        int currentX = Math.round(pos.x);
        int currentY = Math.round(pos.y);
        int playerX = Math.round(player.getX());
        int playerY = Math.round(player.getY());

        // Calculate the signed tile offset from the monster to the player
        float dx = playerX - currentX;
        float dy = playerY - currentY;
        Tile monsterTile = map.getTile(currentX, currentY);
        Tile playerTile = map.getTile(playerX, playerY);
        // Either position off the map counts as not seen.
        if (monsterTile == null || playerTile == null) {
            return false;
        }

        if (dx == 0 && Math.abs(dy) <= detectDist * 3) {
            if (dy > 0 && visionDirection == Direction.UP) return true;
            if (dy < 0 && visionDirection == Direction.DOWN) return true;
        }
        if (dy == 0 && Math.abs(dx) <= detectDist * 3) {
            if (dx < 0 && visionDirection == Direction.LEFT) return true;
            if (dx > 0 && visionDirection == Direction.RIGHT) return true;
        }

        // Cone of vision (reduced range)
        switch (visionDirection) {
            case LEFT: if (dx == -2 && (dy == -1 || dy== 1)) return true; break;
            case RIGHT: if (dx == 2 && (dy == -1 || dy== 1)) return true; break;
            case UP: if (dy == 2 && (dx == -1 || dx== 1)) return true; break;
            case DOWN: if (dy == -2 && (dx == -1 || dx== 1)) return true; break;
        }

        // Surrounding tiles (small range around the monster)
        if (Math.abs(dx) <= detectDist && Math.abs(dy) <= detectDist) return true;

        return false;
    }


    /**
     * Checks bounds and walkability. avoidTraps additionally rejects Trap and Pitfall tiles.
     */
    private boolean isValidMove(int x, int y, boolean avoidTraps) {
        if (x < 0 || x >= map.getNumCols() || y < 0 || y >= map.getNumRows()) {
            return false;
        }

        Tile tile = map.getTile(x, y);
        if (!tile.isWalkable()) {
            return false;
        }
        if (avoidTraps) {
            if (tile instanceof Trap || tile instanceof Pitfall) {
                return false;
            }
        }

        return true;
    }

    public boolean isChasing() {
        return state == FSMState.CHASE;
    }

    // Collision detection and movement validation method
    @Override
    public void move(int dx, int dy) {
        int newX = tileX + dx;
        int newY = tileY + dy;

        // Check if the monster is stuck
        if (newX == tileX && newY == tileY) {
            frustrationCounter++; // Increment frustration if stuck
        } else {
            frustrationCounter = 0; // Reset frustration if not stuck
        }

        // Trigger frustration if threshold is reached
        if (frustrationCounter >= frustrationThreshold) {
            becomeFrustrated();
            return;
        }

        // Add collision detection for intended next position
        targetMoveX = newX;
        targetMoveY = newY;

        // Validate movement boundaries and walkability
        if (newX < 0 || newX >= map.getNumCols() || newY < 0 || newY >= map.getNumRows()) {
            return; // Cannot move out of bounds
        }

        Tile tile = map.getTile(newX, newY);
        if (!tile.isWalkable()) {
            return; // Cannot move to a non-walkable tile
        }

        // Check if the tile is occupied by another monster
        if (isOccupiedByMonster(newX, newY)) {
            System.out.println("Monster " + name + " cannot move to (" + newX + ", " + newY + ") - Occupied by another monster.");
            return;
        }

        // Update target position and start moving
        targetPos.set(newX, newY);
        isMoving = true;

        // Update vision direction; a zero step keeps the facing
        if (dx == 0 && dy == 0) {
            return;
        }
        if (dx == 0) {
            visionDirection = (dy < 0) ? Direction.DOWN : Direction.UP;
            ti.t= (dy < 0)?downTex:upTex;
        } else {
            visionDirection = (dx < 0) ? Direction.LEFT : Direction.RIGHT;
            ti.t= (dx < 0)?leftTex:rightTex;

        }
    }
    /**
     * Drops any chase and blocks detection for frustrationCooldownDuration (3 s).
     */
    private void becomeFrustrated() {
        state = FSMState.WANDER;
        chasingTwig = false;
        frustrationCounter = 0;
        frustrationCooldown = frustrationCooldownDuration;
        System.out.println("Monster is frustrated and starts wandering.");
    }


    /**
     * Any direction other than DOWN, UP or LEFT, including NONE, shows the right-facing texture.
     */
    public void setVisionDirection(Direction dir) {
        visionDirection = dir ;
        if(visionDirection==Direction.DOWN){
            ti.t=downTex;
        }
            else if(visionDirection==Direction.UP){
                ti.t=upTex;
            }else if (visionDirection==Direction.LEFT){
                ti.t=leftTex;
        }
        else{
                ti.t=rightTex;
        }
    }

    @Override
    public void moveTo(int x, int y) {
        tileX = x; // Instantly update tile position
        tileY = y;
        pos.set(x, y);
        targetPos.set(x, y);
        isMoving = false;
    }

    @Override
    public float getX() {
        return pos.x;
    }

    @Override
    public float getY() {
        return pos.y;
    }

    public String getName() {
        return name;
    }

    public void updateMap(Map newMap) {
        this.map = newMap;
    }

    public boolean isAlive() {
        return !dead;
    }

    /**
     * Parking far off the grid keeps position-based occupancy checks from matching the dead
     * monster. The next update removes it from the level.
     */
    public void kill() {
        dead = true;
        state=FSMState.DEAD;
        moveTo(-1000,-1000);
        animation.changeState(MonsterAnimation.State.IDLE);

    }
    /**
     * GUARD has no FSM branch, so the monster stays put until it spots the player.
     */
    public void guard() {
        state=FSMState.GUARD;
        animation.changeState(MonsterAnimation.State.IDLE);
    }
}
