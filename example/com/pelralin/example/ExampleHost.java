/*
 * Runs the mod inside a small host. The constructor first loads the mod by posting registration,
 * payload and creative-tab events on a fresh mod bus. It then builds a world with a stressometer,
 * a multi display link and a four-row display board in a row along x. Text commands, read from
 * standard input by main or passed in by tests, go one at a time through run, which hands them to
 * helpers that use the link, send mouse and key input to the open screen, tick the level, break
 * blocks, unload chunks or save and reload the link. All of them share one level, its client view
 * and the static Minecraft instance, so the constructor must finish before any command runs. Each
 * command reports what it did on the given stream, and only quit changes what run returns.
 */
package com.pelralin.example;

import com.pelralin.PelraLin;
import com.pelralin.displaylink.MultiDisplayLinkBlockEntity;
import com.pelralin.network.MultiDisplayLinkPayload;
import com.pelralin.registry.PelraLinBlockEntityTypes;
import com.pelralin.registry.PelraLinItems;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.kinetics.gauge.StressGaugeBlockEntity;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockItem;
import com.simibubi.create.content.redstone.displayLink.target.DisplayBoardBlockEntity;
import com.simibubi.create.foundation.gui.widget.Label;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import net.createmod.catnip.gui.AbstractSimiScreen;
import net.createmod.catnip.platform.CatnipServices;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

/**
 * The example host: it does the part of Minecraft, NeoForge and Create (stood in by stubs/) that
 * loads the mod, builds a small world around one link and passes a user's commands to it.
 */
public final class ExampleHost {
    /**
     * The three blocks sit one apart on the x axis, so a player at 1.5 0 2.5 stands by the link;
     * all three lie in chunk 0 0, which the unload command can drop.
     */
    public static final BlockPos SOURCE = new BlockPos(0, 0, 0);
    public static final BlockPos LINK = new BlockPos(1, 0, 0);
    public static final BlockPos BOARD = new BlockPos(2, 0, 0);

    /**
     * Items each creative tab received, filled by loadMod in tab order; tests read it to see which
     * tab lists the link.
     */
    public final Map<ResourceLocation, List<Item>> tabs = new LinkedHashMap<>();
    public final Level level = new Level();
    public final ClientLevel clientLevel = new ClientLevel(level);
    /**
     * Both players start at the same point; buildWorld connects the network to the server one, so
     * it is the sender of the screen's payloads, and moving it changes what the server sees.
     */
    public final Player serverPlayer = new Player(level, 1.5, 0, 2.5);
    public final LocalPlayer player = new LocalPlayer(clientLevel, 1.5, 0, 2.5);
    /**
     * Every line of output goes here; tests pass a stream that discards it.
     */
    private final PrintStream out;

    static {
        // The event bus logs through log4j; its simple logger needs no log4j-core.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
    }

    public ExampleHost(PrintStream out) {
        this.out = out;
        // loadMod runs first because buildWorld places the link through the item and block entity
        // type that loadMod's events register.
        loadMod();
        buildWorld();
    }

    public static void main(String[] args) throws IOException {
        ExampleHost host = new ExampleHost(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // Reads until end of input or until run returns false for quit, flushing each command's
        // output before the next line is read.
        for (String line = in.readLine(); line != null && host.run(line); line = in.readLine()) {
            System.out.flush();
        }
    }

    /**
     * Constructs the mod with the mod bus, as the host does, then posts registration, payload
     * registration and one creative-tab event for each tab.
     */
    private void loadMod() {
        // One bus, handed to the mod's constructor so it can add its listeners, carries every
        // event posted below.
        IEventBus modBus = BusBuilder.builder().build();
        new PelraLin(modBus);
        Map<String, Registry<?>> registries = new LinkedHashMap<>();
        registries.put("block", BuiltInRegistries.BLOCK);
        registries.put("item", BuiltInRegistries.ITEM);
        registries.put("block entity type", BuiltInRegistries.BLOCK_ENTITY_TYPE);
        // The LinkedHashMap posts the register events in the order block, item, block entity type;
        // after each, only ids in the mod's namespace are printed, e.g. "registered block
        // pelralin:multi_display_link".
        registries.forEach((name, registry) -> {
            modBus.post(new RegisterEvent(registry));
            registry.keySet().stream().filter(id -> id.namespace().equals(PelraLin.MOD_ID))
                    .forEach(id -> out.println("registered " + name + " " + id));
        });
        modBus.post(new RegisterPayloadHandlersEvent());
        // The lookup gives null when no handler was registered for the payload's id, which prints
        // "not registered" instead of a version.
        PayloadRegistrar.ToServer<?> payload = PayloadRegistrar.toServer(MultiDisplayLinkPayload.TYPE.id());
        out.println("payload " + MultiDisplayLinkPayload.TYPE.id() + (payload == null ? " not registered" : " registered client-to-server, version " + payload.version()));
        for (ResourceLocation tab : List.of(CreativeModeTabs.FUNCTIONAL_BLOCKS, CreativeModeTabs.REDSTONE_BLOCKS)) {
            // post returns the event, so the items the mod's listeners added to it are stored for
            // that tab and then printed by display name.
            tabs.put(tab, modBus.post(new BuildCreativeModeTabContentsEvent(tab)).items());
            out.println("tab " + tab + ": " + tabs.get(tab).stream().map(ExampleHost::itemName).collect(Collectors.joining(", ")));
        }
    }

    /**
     * Builds a block translation key from the item's registry id, e.g. pelralin:multi_display_link
     * gives block.pelralin.multi_display_link, and resolves it with getString; the item must have
     * an id in the item registry.
     */
    private static String itemName(Item item) {
        ResourceLocation id = BuiltInRegistries.ITEM.getKey(item);
        return Component.translatable("block." + id.namespace() + "." + id.path()).getString();
    }

    private void buildWorld() {
        level.setBlock(SOURCE, AllBlocks.STRESSOMETER.defaultBlockState());
        level.setBlock(BOARD, AllBlocks.DISPLAY_BOARD.defaultBlockState());
        // The board gets four rows before the link is placed, so the link starts with a four-row
        // target.
        board().setHeight(4);
        ((DisplayLinkBlockItem) PelraLinItems.MULTI_DISPLAY_LINK.get()).placeLink(level, LINK, SOURCE, BOARD);
        // use, input and draw read the client level, player and screen from this shared instance;
        // the host starts with no screen open.
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.level = clientLevel;
        minecraft.player = player;
        minecraft.setScreen(null);
        // Links the network to the server player, so payloads sent from the client are handled as
        // coming from that player.
        CatnipServices.NETWORK.connect(serverPlayer);
        // The class name is read back from the level, so this line shows which block entity the
        // placed block really made.
        out.println("world: stressometer at 0 0 0, display board of 4 rows at 2 0 0, "
                + level.getBlockEntity(LINK).getClass().getSimpleName() + " at 1 0 0, player at 1.5 0 2.5");
    }

    /**
     * Each call reads the level again, so after reload the fresh block entity is returned; the
     * cast fails with ClassCastException if another kind of block entity stands there.
     */
    public MultiDisplayLinkBlockEntity link() {
        return (MultiDisplayLinkBlockEntity) level.getBlockEntity(LINK);
    }

    public DisplayBoardBlockEntity board() {
        return (DisplayBoardBlockEntity) level.getBlockEntity(BOARD);
    }

    /**
     * Null when no screen is open; every caller checks this before using it.
     */
    public AbstractSimiScreen screen() {
        return (AbstractSimiScreen) Minecraft.getInstance().screen;
    }

    /**
     * Runs one command and prints what it did; false after quit.
     */
    public boolean run(String line) {
        // Splitting the trimmed line on runs of whitespace still gives a first word for an empty
        // line, namely "", which the empty case below ignores.
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "stress" -> {
                    ((StressGaugeBlockEntity) level.getBlockEntity(SOURCE)).updateStress(Float.parseFloat(words[1]), Float.parseFloat(words[2]));
                    out.println("stressometer: stress " + words[1] + " of capacity " + words[2]);
                }
                case "rows" -> {
                    board().setHeight(Integer.parseInt(words[1]));
                    out.println("display board: " + board().rows().size() + " rows");
                }
                case "target" -> {
                    // Keeps the current source and re-attaches the link to a new target; pointing
                    // it at its own position 1 0 0 makes the next use report the invalid-link
                    // message.
                    link().attach(link().getSourcePosition(), position(words));
                    out.println("link target: " + words[1] + " " + words[2] + " " + words[3]);
                }
                case "use" -> use();
                // These four only act on an open screen; input prints "no screen is open"
                // otherwise.
                case "click", "scroll", "type", "key" -> input(words, line);
                case "draw" -> draw(words[1]);
                case "tick" -> tick(Integer.parseInt(words[1]));
                case "board" -> {
                    List<String> rows = board().rows();
                    for (int row = 0; row < rows.size(); row++) {
                        out.println("row " + row + ": " + rows.get(row));
                    }
                }
                case "break" -> {
                    level.removeBlock(position(words));
                    out.println("removed the block at " + words[1] + " " + words[2] + " " + words[3]);
                }
                case "unload" -> {
                    level.unloadChunk(Integer.parseInt(words[1]), Integer.parseInt(words[2]));
                    out.println("unloaded chunk " + words[1] + " " + words[2]);
                }
                case "reload" -> reload();
                case "quit" -> {
                    return false;
                }
                case "" -> {
                }
                default -> out.println("unknown command: " + words[0]);
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
            out.println("missing or bad number in: " + line);
        }
        return true;
    }

    private static BlockPos position(String[] words) {
        return new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
    }

    /**
     * The local player uses the link on the client, as a right click does.
     */
    private void use() {
        // The check reports a missing block at LINK instead of calling into a null state.
        BlockState state = clientLevel.getBlockState(LINK);
        if (state == null) {
            out.println("no link at 1 0 0");
            return;
        }
        // Using the block either opens a screen, which is then described, or leaves a chat message
        // on the local player, such as the key create.display_link.invalid that JobsTest gets when
        // the link targets itself.
        state.getBlock().useWithoutItem(clientLevel, LINK, player);
        if (screen() != null) {
            describeScreen();
        } else if (player.lastMessage() != null) {
            out.println("message: " + player.lastMessage().getString());
        }
    }

    /**
     * Mouse positions are taken from the screen window's top-left corner.
     */
    private void input(String[] words, String line) {
        // Command coordinates are relative to the window's top-left corner, so "click 90 135" hits
        // 90 right of getGuiLeft and 135 below getGuiTop, whatever the window size.
        AbstractSimiScreen screen = screen();
        if (screen == null) {
            out.println("no screen is open");
            return;
        }
        switch (words[0]) {
            case "click" -> screen.mouseClicked(screen.getGuiLeft() + Double.parseDouble(words[1]), screen.getGuiTop() + Double.parseDouble(words[2]), 0);
            case "scroll" -> screen.mouseScrolled(screen.getGuiLeft() + Double.parseDouble(words[1]), screen.getGuiTop() + Double.parseDouble(words[2]), 0, Double.parseDouble(words[3]));
            // Sends every character after the word type, with outer spaces trimmed and inner ones
            // kept, so "type  Cap" types C, a and p.
            case "type" -> line.trim().substring(4).trim().chars().forEach(c -> screen.charTyped((char) c, 0));
            // The key command lands here; its number is a GLFW key code, e.g. 256 for escape and
            // 259 for backspace, sent with no modifiers.
            default -> screen.keyPressed(Integer.parseInt(words[1]), 0, 0);
        }
        // The screen is read again because the input may have closed it, as confirm and escape do.
        if (screen() == null) {
            out.println("screen closed");
        } else {
            describeScreen();
        }
    }

    /**
     * Only Label widgets are listed, in render order, joined by " | "; other widgets show nothing
     * here.
     */
    private void describeScreen() {
        out.println("screen: " + screen().renderables().stream()
                .filter(Label.class::isInstance)
                .map(label -> ((Label) label).text.getString())
                .collect(Collectors.joining(" | ")));
    }

    private void draw(String file) {
        if (screen() == null) {
            out.println("no screen is open");
            return;
        }
        Minecraft minecraft = Minecraft.getInstance();
        // The image has the size of the Minecraft window, and the screen renders with the mouse at
        // 0 0 and a partial tick of 0.
        GuiGraphics graphics = new GuiGraphics(minecraft.width, minecraft.height);
        screen().render(graphics, 0, 0, 0);
        try {
            ImageIO.write(graphics.image(), "png", new File(file));
            out.println("drew the screen to " + file);
        } catch (IOException e) {
            out.println("could not write " + file + ": " + e.getMessage());
        }
    }

    /**
     * Each pass ticks the level first and then the open screen, looked up again every pass so a
     * closed screen is not ticked; "tick 40" is one rotation at the default interval of 40.
     */
    private void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            level.tick();
            if (screen() != null) {
                screen().tick();
            }
        }
        out.println("ticked " + ticks + " times");
    }

    /**
     * Saves the link and loads the save into a fresh block entity in its place, as a world reload does.
     */
    private void reload() {
        // The save passes null for the registry lookup; a new block entity of the same type and
        // state then loads the tag and replaces the old one, as a world reload would.
        CompoundTag saved = link().saveWithoutMetadata(null);
        BlockEntity fresh = PelraLinBlockEntityTypes.MULTI_DISPLAY_LINK.get().create(LINK, level.getBlockState(LINK));
        fresh.loadWithComponents(saved, null);
        level.setBlockEntity(fresh);
        // link() now returns the fresh block entity, so the counts printed come from what was
        // loaded.
        out.println("reloaded the link: " + link().getEntries().size() + " entries, mode " + link().getMode());
    }
}
