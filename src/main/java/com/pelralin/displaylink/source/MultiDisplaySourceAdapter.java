/*
 * Sets out the contract for showing several values from one display source on one link. Each
 * adapter gives a stable id, decides whether it handles a source in a given context, lists the
 * option ids it offers with their display labels, and renders a single entry into a component.
 */
package com.pelralin.displaylink.source;

import com.pelralin.displaylink.MultiDisplayEntry;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;

import java.util.List;

import net.minecraft.network.chat.Component;

public interface MultiDisplaySourceAdapter {
    String id();

    boolean supports(DisplaySource source, DisplayLinkContext context);

    List<String> optionIds();

    Component optionLabel(String optionId);

    Component render(DisplaySource source, DisplayLinkContext context, MultiDisplayEntry entry);
}
