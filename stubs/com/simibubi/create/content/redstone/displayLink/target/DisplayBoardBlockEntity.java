// Stand-in for Create's display board block entity: rows of text, as many as the board is high.
package com.simibubi.create.content.redstone.displayLink.target;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class DisplayBoardBlockEntity extends BlockEntity {
    private final List<String> rows = new ArrayList<>(List.of(""));

    public DisplayBoardBlockEntity(BlockPos pos, BlockState state) {
        super(null, pos, state);
    }

    /**
     * Rows that stay keep their text; new rows start blank.
     */
    public void setHeight(int height) {
        while (rows.size() > Math.max(1, height)) {
            rows.remove(rows.size() - 1);
        }
        while (rows.size() < height) {
            rows.add("");
        }
    }

    public List<String> rows() {
        return List.copyOf(rows);
    }

    /**
     * Writes the texts on the rows from line on; text for rows past the bottom is dropped.
     */
    void write(int line, List<String> texts) {
        for (int i = 0; i < texts.size() && line + i < rows.size(); i++) {
            rows.set(line + i, texts.get(i));
        }
    }
}
