/*
 * Runs a small isometric tower-defense game on a Swing panel. Enemies spawn at grid cell (0,0) and
 * walk toward a base at (10,10), while the player left-clicks free cells to place towers that fire
 * homing projectiles. Game objects live in two lists, entities and projectiles. A fixed-rate tick
 * changes them through updateLogic, and paintComponent then draws them after projecting each
 * Cartesian grid position to screen pixels. Both scheduled loops post their work to the Swing
 * event thread, so ticks, spawns, clicks and painting never touch the lists at the same time.
 */
package org.mivira.skulllib;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Builder;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;

/**
 * Isometric Tower Defense Game.
 * Implements Cartesian to Isometric projection.
 * 
 * Components:
 * - IsometricTowerDefense: Main controller and loop manager.
 * - Entity: Base class for game objects.
 * - Enemy: Moving objects.
 * - MonkeyTower: Fixed defense units.
 * - AnBase: The base to protect.
 * - Projectile: Banana projectiles.
 */
@Builder
@NoArgsConstructor
@AllArgsConstructor(access = AccessLevel.PACKAGE)
public class IsometricTowerDefense extends JPanel {

    // Configuration
    @Builder.Default private boolean isRunning = false;
    @Builder.Default private int screenWidth = 1280;
    @Builder.Default private int screenHeight = 720;
    /**
     * Grid size in cells; the ground loops and the click bounds check both use it, so a tower can
     * only be placed on a cell that is drawn.
     */
    @Builder.Default private int gridWidth = 20;
    @Builder.Default private int gridHeight = 20;
    /**
     * Scales everything: a cell projects to a diamond 2 * tileSize wide and tileSize tall, and the
     * generated textures are sized as multiples of it.
     */
    @Builder.Default private int tileSize = 64; // Base tile size in pixels
    
    // Assets
    private BufferedImage groundTexture;
    private BufferedImage monkeyTexture;
    private BufferedImage enemyTexture;
    private BufferedImage bananaTexture;
    private BufferedImage anBaseTexture;
    
    // Game State
    @Builder.Default private List<Entity> entities = new ArrayList<>();
    @Builder.Default private List<Projectile> projectiles = new ArrayList<>();
    /**
     * Also stored in entities so it is drawn and its health is checked each tick; this field lets
     * enemies read its position directly.
     */
    private AnBase mainBase;
    
    // Threads
    private ScheduledExecutorService gameLoop;
    private ScheduledExecutorService spawnerLoop;

    /**
     * Must run once before the panel is packed, because it sets the preferred size. Textures are
     * generated before any entity takes a texture reference, and the loops start last so the first
     * tick already has mainBase.
     */
    public void initializeGame() {
        setPreferredSize(new Dimension(screenWidth, screenHeight));
        setBackground(Color.BLACK);
        
        // 1. Generate Textures
        generateTextures();
        
        // 2. Create Base at (10, 10)
        mainBase = new AnBase(10, 10, anBaseTexture, 1000);
        entities.add(mainBase);
        
        // 3. Input Listener for Placing Monkeys
        addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                if (SwingUtilities.isLeftMouseButton(e)) {
                    // A click left of or above the map floors to a negative cell and is rejected
                    // by the bounds check below.
                    Point cartCoords = screenToCartesian(e.getX(), e.getY());
                    // Check bounds
                    if (cartCoords.x >= 0 && cartCoords.x < gridWidth && 
                        cartCoords.y >= 0 && cartCoords.y < gridHeight) {
                        
                        // Check collision with other entities (simple)
                        boolean occupied = false;
                        // Exact equality on double positions: towers and the base sit on whole
                        // cells and block placement, while a moving enemy almost never matches.
                        for (Entity e2 : entities) {
                            if (e2.getCartX() == cartCoords.x && e2.getCartY() == cartCoords.y) {
                                occupied = true;
                            }
                        }
                        
                        if (!occupied) {
                            // New towers get a range of 5 cells and a 30-tick cooldown, and they
                            // start ready to fire.
                            entities.add(new MonkeyTower(cartCoords.x, cartCoords.y, monkeyTexture, 5, 30, 0));
                        }
                    }
                }
            }
        });
        
        // 4. Start Game Loops (state changes run on the Swing thread, like input and painting)
        gameLoop = Executors.newSingleThreadScheduledExecutor();
        // At 16 ms per tick the loop runs about 62 times a second; posting to the Swing thread
        // keeps update and repaint in sequence with input handling and painting.
        gameLoop.scheduleAtFixedRate(() -> SwingUtilities.invokeLater(() -> {
            updateLogic();
            repaint();
        }), 0, 16, TimeUnit.MILLISECONDS); // ~60 FPS

        spawnerLoop = Executors.newSingleThreadScheduledExecutor();
        spawnerLoop.scheduleAtFixedRate(() -> SwingUtilities.invokeLater(() -> {
            // The first enemy comes after 2 seconds and then one every 3 seconds, each with 100
            // health and moving 0.05 cells per tick.
            entities.add(new Enemy(0, 0, enemyTexture, 100, 0.05)); // Spawn at top corner
        }), 2, 3, TimeUnit.SECONDS);
    }

    /**
     * Game Logic Update Loop
     */
    private void updateLogic() {
        // Update Enemies
        Iterator<Entity> entityIterator = entities.iterator();
        // Removal must go through the iterator; a plain list remove inside this loop would throw
        // ConcurrentModificationException.
        while (entityIterator.hasNext()) {
            Entity e = entityIterator.next();
            
            if (e instanceof Enemy) {
                Enemy enemy = (Enemy) e;
                // Enemies killed by a projectile are removed on the next pass; until then towers
                // skip them by checking their health.
                if (enemy.getHealth() <= 0) {
                    entityIterator.remove();
                    continue;
                }
                
                // Move towards Base
                double dx = mainBase.getCartX() - enemy.getCartX();
                double dy = mainBase.getCartY() - enemy.getCartY();
                double distance = Math.sqrt(dx*dx + dy*dy);
                
                // Each step moves 0.05 along the unit vector to the base. From (0,0) the distance
                // is about 14.14, so arrival takes roughly (14.14 - 1) / 0.05 ≈ 263 ticks, about
                // 4.2 seconds.
                if (distance > 1) { // Stop when close to base
                    enemy.setCartX(enemy.getCartX() + (dx/distance) * enemy.getSpeed());
                    enemy.setCartY(enemy.getCartY() + (dy/distance) * enemy.getSpeed());
                } else {
                    // Attack Logic: damage the base once
                    mainBase.setHealth(mainBase.getHealth() - 10);
                    // Each arrival costs the base 10 of its 1000 health, so 100 arrivals end the
                    // game.
                    entityIterator.remove(); // Enemy suicide
                }
            } 
            else if (e instanceof MonkeyTower) {
                MonkeyTower tower = (MonkeyTower) e;
                // Counts down one per tick, so with cooldownMax 30 a tower fires at most once
                // every 31 ticks, about half a second.
                if (tower.getCurrentCooldown() > 0) {
                    tower.setCurrentCooldown(tower.getCurrentCooldown() - 1);
                } else {
                    // Find nearest enemy
                    Enemy nearest = null;
                    double minDist = Double.MAX_VALUE;
                    
                    // This inner scan over the same list only reads, so it does not disturb the
                    // outer iterator.
                    for (Entity target : entities) {
                        if (target instanceof Enemy) {
                            Enemy candidate = (Enemy) target;
                            double dx = candidate.getCartX() - tower.getCartX();
                            double dy = candidate.getCartY() - tower.getCartY();
                            double dist = Math.sqrt(dx*dx + dy*dy);
                            
                            // Strict < means that on a tie the enemy earlier in the list wins.
                            if (candidate.getHealth() > 0 && dist <= tower.getRange() && dist < minDist) {
                                minDist = dist;
                                nearest = candidate;
                            }
                        }
                    }
                    
                    if (nearest != null) {
                        // Fire!
                        projectiles.add(new BananaProjectile(
                            tower.getCartX(), tower.getCartY(), 
                            nearest, 0.2, 25, bananaTexture
                        ));
                        // The cooldown resets only after a shot, so a tower with no target stays
                        // ready and fires on the first tick an enemy comes within range.
                        tower.setCurrentCooldown(tower.getCooldownMax());
                    }
                }
            }
             else if (e instanceof AnBase) {
                AnBase base = (AnBase) e;
                // Zero or negative health ends the process at once, with no further ticks or
                // painting.
                if (base.getHealth() <= 0) {
                    // Game Over Logic
                    System.exit(0);
                }
            }
        }
        
        // Update Projectiles
        Iterator<Projectile> projectileIterator = projectiles.iterator();
        // Runs after the entity pass, so a shot fired this tick already moves once before it is
        // drawn.
        while (projectileIterator.hasNext()) {
            Projectile p = projectileIterator.next();
            // The direction is recomputed from the target's current position each tick, so the
            // projectile tracks a moving enemy.
            if (p.getTarget() != null && p.getTarget().getHealth() > 0) {
                double dx = p.getTarget().getCartX() - p.getCartX();
                double dy = p.getTarget().getCartY() - p.getCartY();
                double dist = Math.sqrt(dx*dx + dy*dy);
                
                // A hit counts when the gap is under one step (0.2), so the projectile never
                // overshoots. At 25 damage, an enemy with 100 health dies after 4 hits.
                if (dist < p.getSpeed()) { // Hit
                    p.getTarget().setHealth(p.getTarget().getHealth() - p.getDamage());
                    projectileIterator.remove();
                } else {
                    p.setCartX(p.getCartX() + (dx/dist) * p.getSpeed());
                    p.setCartY(p.getCartY() + (dy/dist) * p.getSpeed());
                }
            } else {
                // Target dead or lost
                projectileIterator.remove(); 
            }
        }
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        // Center the map initially
        int offsetX = screenWidth / 2;
        // Must match the offsets in screenToCartesian, or clicks would select a different cell
        // from the one drawn under the cursor.
        int offsetY = 100;

        // 1. Draw Ground
        for (int x = 0; x < gridWidth; x++) {
            for (int y = 0; y < gridHeight; y++) {
                // Ground is drawn first, so every entity appears on top of the map.
                Point iso = cartesianToScreen(x, y);
                // Draw texture centered at the top vertex of the diamond
                g2d.drawImage(groundTexture, iso.x + offsetX - tileSize, iso.y + offsetY, null);
            }
        }

        // 2. Draw Entities (Sorted by Depth - Painter's Algorithm)
        // Simplified Depth: x + y (value of sorting)
        List<Renderable> renderables = new ArrayList<>();
        renderables.addAll(entities);
        renderables.addAll(projectiles);
        
        // Sorting by x + y draws objects farther from the viewer first. An enemy at (3,4) with sum
        // 7 is drawn before a tower at (5,5) with sum 10, so the tower overlaps it.
        renderables.sort(Comparator.comparingDouble(r -> r.getSortY()));

        for (Renderable r : renderables) {
            Point iso = cartesianToScreen(r.getCartX(), r.getCartY());
            
            // Texture Centering Logic:
            // The isometric coordinate (x,y) corresponds to the Top Vertex of the tile.
            // The texture pivots at the base.
            // Center X = iso.x + offsetX
            // Bottom Y = iso.y + offsetY + tileSize / 2
            
            BufferedImage tex = r.getTexture();
            int drawX = iso.x + offsetX - (tex.getWidth() / 2);
            // Puts the texture's bottom edge tileSize / 2 below the top vertex, at the diamond's
            // vertical centre, so tall sprites rise above their cell.
            int drawY = iso.y + offsetY - tex.getHeight() + (tileSize / 2);

            g2d.drawImage(tex, drawX, drawY, null);

            // Draw Health bars for Enemies/Base
            if (r instanceof Enemy) {
                Enemy e = (Enemy) r;
                g2d.setColor(Color.RED);
                g2d.fillRect(drawX, drawY - 10, tex.getWidth(), 5);
                g2d.setColor(Color.GREEN);
                // The green width assumes 100 maximum health; an enemy at 50 health fills half the
                // texture width.
                g2d.fillRect(drawX, drawY - 10, (int)((e.getHealth()/100.0)*tex.getWidth()), 5);
            }
            if (r instanceof AnBase) {
                AnBase b = (AnBase) r;
                g2d.setColor(Color.RED);
                g2d.fillRect(drawX, drawY - 20, tex.getWidth(), 10);
                g2d.setColor(Color.GREEN);
                // Scaled against the base's starting health of 1000; with a 256-pixel texture, 700
                // health gives (int)(0.7 * 256) = 179 pixels.
                g2d.fillRect(drawX, drawY - 20, (int)((b.getHealth()/1000.0)*tex.getWidth()), 10);
            }
        }
    }

    // --- ISOMETRIC MATH ---

    /**
     * Converts Cartesian (x, y) to Isometric Screen Coordinates (Relative to center (0,0))
     */
    private Point cartesianToScreen(double x, double y) {
        // Each step in x moves tileSize right and tileSize/2 down, and each step in y moves
        // tileSize left and tileSize/2 down. With tileSize 64, cell (1,0) maps to (64, 32) and the
        // base cell (10,10) maps to (0, 640), before screen offsets.
        int isoX = (int) ((x - y) * tileSize);
        int isoY = (int) ((x + y) / 2.0 * tileSize);
        return new Point(isoX, isoY);
    }

    /**
     * Converts Screen (mouse) coordinates back to Cartesian (x, y)
     */
    private Point screenToCartesian(int screenX, int screenY) {
        // Adjust for centering
        int offsetX = screenWidth / 2;
        int offsetY = 100; // Same as paint
        
        double adjX = screenX - offsetX;
        double adjY = screenY - offsetY;
        
        // Solves the projection: adjX / (2 * tileSize) equals (x - y)/2 and adjY / tileSize equals
        // (x + y)/2, so their sum is x and their difference is y. On the 1280-wide screen, a click
        // at (704, 132) gives adjX 64 and adjY 32, which is cell (1, 0).
        double cartX = (adjX / (2.0 * tileSize)) + (adjY / tileSize);
        double cartY = (adjY / tileSize) - (adjX / (2.0 * tileSize));
        
        // Uses floor, not a cast: (int) would truncate -0.3 to 0 and accept a click just outside
        // the map edge.
        return new Point((int)Math.floor(cartX), (int)Math.floor(cartY));
    }

    // --- ASSET GENERATION ---

    private void generateTextures() {
        // 1. Ground Tile (Diamond)
        groundTexture = new BufferedImage(tileSize * 2, tileSize, BufferedImage.TYPE_INT_ARGB);
        // Sized 2 * tileSize by tileSize to match one projected cell; paintComponent places its
        // top-centre on the cell's top vertex.
        Graphics2D g1 = groundTexture.createGraphics();
        g1.setColor(new Color(34, 139, 34)); // Forest Green
        // Draw Diamond: Top-Center -> Right-Middle -> Bottom-Center -> Left-Middle
        int[] xPoints = {tileSize, tileSize*2, tileSize, 0};
        int[] yPoints = {0, tileSize/2, tileSize, tileSize/2};
        g1.fillPolygon(xPoints, yPoints, 4);
        g1.setColor(new Color(0, 100, 0));
        g1.drawPolygon(xPoints, yPoints, 4);
        g1.dispose();

        // 2. Monkey Tower (Brown Circle)
        monkeyTexture = new BufferedImage(tileSize, tileSize * 2, BufferedImage.TYPE_INT_ARGB);
        // Twice as tall as a tile, so the sprite stands above its cell once its bottom edge is
        // aligned to the cell centre.
        Graphics2D g2 = monkeyTexture.createGraphics();
        g2.setColor(new Color(139, 69, 19)); // Saddle Brown
        // Base
        g2.fillOval(tileSize/4, tileSize, tileSize/2, tileSize/2);
        // Head
        g2.fillOval(tileSize/3, tileSize - 20, tileSize/3, tileSize/3);
        g2.setColor(new Color(205, 133, 63)); // Peru (Face)
        g2.fillOval(tileSize/3 + 4, tileSize - 16, tileSize/3 - 8, tileSize/3 - 8);
        g2.dispose();

        // 3. Enemy (Red Diamond)
        enemyTexture = new BufferedImage(tileSize, tileSize, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g3 = enemyTexture.createGraphics();
        g3.setColor(Color.RED);
        // Simple Diamond
        int[] ex = {tileSize/2, tileSize, tileSize/2, 0};
        int[] ey = {0, tileSize/2, tileSize, tileSize/2};
        g3.fillPolygon(ex, ey, 4);
        g3.dispose();

        // 4. Banana Projectile
        bananaTexture = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g4 = bananaTexture.createGraphics();
        g4.setColor(Color.YELLOW);
        g4.setStroke(new BasicStroke(4));
        g4.drawArc(2, 2, 16, 16, 180, -90);
        g4.dispose();

        // 5. Base (Large Diamond labelled AN)
        anBaseTexture = new BufferedImage(tileSize * 4, tileSize * 4, BufferedImage.TYPE_INT_ARGB);
        // A square four tiles wide, drawn bottom-aligned on the base cell like every other sprite,
        // so it covers several neighbouring cells on screen.
        Graphics2D g5 = anBaseTexture.createGraphics();
        g5.setColor(new Color(65, 105, 225)); // Royal Blue
        // Large diamond
        int[] bx = {tileSize*2, tileSize*4, tileSize*2, 0};
        int[] by = {tileSize, tileSize*2, tileSize*3, tileSize*2};
        g5.fillPolygon(bx, by, 4);
        g5.setColor(new Color(25, 25, 112)); // Midnight Blue
        g5.setStroke(new BasicStroke(5));
        g5.drawPolygon(bx, by, 4);
        
        // Letters "AN"
        g5.setColor(Color.WHITE);
        g5.setFont(new Font("Arial", Font.BOLD, 64));
        // The fixed pixel offsets place the label relative to the diamond's centre at (2 *
        // tileSize, 2 * tileSize).
        g5.drawString("AN", tileSize*2 - 45, tileSize*2 + 20);
        g5.dispose();
    }

    // --- ENTITY CLASSES (Static Nested) ---

    public interface Renderable {
        double getCartX();
        double getCartY();
        BufferedImage getTexture();
        /**
         * The depth key for paintComponent's sort; x + y grows toward the bottom of the screen, so
         * larger values are drawn later and appear in front.
         */
        default double getSortY() { return getCartX() + getCartY(); }
    }

    @Getter @Setter
    public static abstract class Entity implements Renderable {
        /**
         * Positions are grid cells held as doubles so objects can move by fractions of a cell;
         * whole numbers mark a cell's top vertex.
         */
        protected double cartX;
        protected double cartY;
        protected BufferedImage texture;

        public Entity(double cartX, double cartY, BufferedImage texture) {
            this.cartX = cartX;
            this.cartY = cartY;
            this.texture = texture;
        }
    }

    @Getter @Setter
    public static class Enemy extends Entity {
        /**
         * Projectile hits lower this, and it can go below zero; any value at or below zero marks
         * the enemy dead.
         */
        private int health;
        private double speed;

        @Builder
        public Enemy(double cartX, double cartY, BufferedImage texture, int health, double speed) {
            super(cartX, cartY, texture);
            this.health = health;
            this.speed = speed;
        }
    }

    @Getter @Setter
    public static class MonkeyTower extends Entity {
        private double range;
        private int cooldownMax;
        /**
         * Ticks left before the tower may fire again; 0 means ready.
         */
        private int currentCooldown;

        @Builder
        public MonkeyTower(double cartX, double cartY, BufferedImage texture, double range, int cooldownMax, int currentCooldown) {
            super(cartX, cartY, texture);
            this.range = range;
            this.cooldownMax = cooldownMax;
            this.currentCooldown = currentCooldown;
        }
    }

    @Getter @Setter
    public static class AnBase extends Entity {
        private int health;

        @Builder
        public AnBase(double cartX, double cartY, BufferedImage texture, int health) {
            super(cartX, cartY, texture);
            this.health = health;
        }
    }

    @Getter @Setter
    public static class Projectile implements Renderable {
        private double cartX;
        private double cartY;
        /**
         * Holds the enemy itself rather than a position, so the projectile follows it. The
         * projectile is discarded once this is null or the enemy's health is no longer positive.
         */
        private Enemy target;
        private double speed;
        private int damage;
        private BufferedImage texture;

        @Builder
        public Projectile(double cartX, double cartY, Enemy target, double speed, int damage, BufferedImage texture) {
            this.cartX = cartX; this.cartY = cartY; this.target = target; this.speed = speed; this.damage = damage; this.texture = texture;
        }
        
        /**
         * These overrides supply Renderable's accessors for a class that does not extend Entity.
         */
        @Override public double getCartX() { return cartX; }
        @Override public double getCartY() { return cartY; }
        @Override public BufferedImage getTexture() { return texture; }

        public Enemy getTargetRaw() { return target; }
    }

    // Banana projectile fired by monkey towers
    public static class BananaProjectile extends Projectile {
        public BananaProjectile(double cartX, double cartY, Enemy target, double speed, int damage, BufferedImage texture) {
            super(cartX, cartY, target, speed, damage, texture);
        }
    }

    // --- MAIN ---

    public static void main(String[] args) {
        // Builds the frame on the Swing thread. initializeGame runs before pack, so pack can use
        // the preferred size it sets.
        SwingUtilities.invokeLater(() -> {
            JFrame frame = new JFrame("AN Defense Isometric");
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.setResizable(false);
            
            IsometricTowerDefense game = new IsometricTowerDefense();
            game.initializeGame();
            
            frame.add(game);
            frame.pack();
            frame.setLocationRelativeTo(null);
            frame.setVisible(true);
        });
    }
}
