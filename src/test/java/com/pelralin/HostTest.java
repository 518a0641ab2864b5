package com.pelralin;

import com.pelralin.displaylink.MultiDisplayEntry;
import com.pelralin.example.ExampleHost;
import com.pelralin.network.MultiDisplayLinkPayload;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.List;

import net.createmod.catnip.platform.CatnipServices;
import org.junit.jupiter.api.BeforeEach;

/**
 * Each test starts from the example host's world, with the stressometer at 256 of 1024.
 * Commands use the screen's window coordinates listed in README.
 */
abstract class HostTest {
    static final String ADD = "click 90 135";
    static final String REMOVE = "click 110 135";
    static final String CONFIRM = "click 210 135";
    static final String LABEL_FIELD = "click 70 58";
    static final String PAGE_BUTTON = "click 185 135";
    static final String STRESS = "create:kinetic_stress";

    ExampleHost host;

    @BeforeEach
    void startHost() {
        host = new ExampleHost(new PrintStream(OutputStream.nullOutputStream()));
        run("stress 256 1024");
    }

    void run(String... commands) {
        for (String command : commands) {
            host.run(command);
        }
    }

    List<String> rows() {
        return host.board().rows();
    }

    List<MultiDisplayEntry> entries() {
        return host.link().getEntries();
    }

    static MultiDisplayEntry entry(String optionId, int line) {
        return new MultiDisplayEntry(STRESS, "pelralin:stressometer", optionId, 0, "", line);
    }

    /**
     * Sends the payload through the network, as the screen's confirm does.
     */
    void send(String sourceId, String mode, int interval, MultiDisplayEntry... entries) {
        CatnipServices.NETWORK.sendToServer(new MultiDisplayLinkPayload(ExampleHost.LINK, sourceId, 0, mode, interval, List.of(entries)));
    }
}
