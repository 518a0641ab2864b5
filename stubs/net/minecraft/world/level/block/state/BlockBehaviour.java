// Stand-in for Minecraft's BlockBehaviour: the base of blocks and their properties.
package net.minecraft.world.level.block.state;

public abstract class BlockBehaviour {

    protected BlockBehaviour(Properties properties) {
    }

    /**
     * Hardness and culling mean nothing without a renderer or tools, so the stand-in keeps neither.
     */
    public static class Properties {

        public static Properties of() {
            return new Properties();
        }

        public Properties strength(float strength) {
            return this;
        }

        public Properties noOcclusion() {
            return this;
        }
    }
}
