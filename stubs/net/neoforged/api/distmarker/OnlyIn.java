// Stand-in for NeoForge's @OnlyIn: marks code for one side; the stand-in host runs both sides.
package net.neoforged.api.distmarker;

public @interface OnlyIn {
    Dist value();
}
