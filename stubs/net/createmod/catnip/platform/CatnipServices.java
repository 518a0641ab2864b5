// Stand-in for Catnip's CatnipServices: a network that carries a payload's bytes to the server's handler.
package net.createmod.catnip.platform;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class CatnipServices {
    public static final Network NETWORK = new Network();

    private CatnipServices() {
    }

    public static final class Network {
        private Player serverPlayer;

        /**
         * The player that payloads from this client act as on the server.
         */
        public void connect(Player serverPlayer) {
            this.serverPlayer = serverPlayer;
        }

        /**
         * Encodes the payload with the codec registered for its type, decodes it from those bytes
         * and runs the registered handler on the result, as the server would.
         */
        public void sendToServer(CustomPacketPayload payload) {
            PayloadRegistrar.ToServer<?> registration = PayloadRegistrar.toServer(payload.type().id());
            if (registration == null) {
                throw new IllegalStateException("No server handler for " + payload.type().id());
            }
            deliver(registration, payload);
        }

        @SuppressWarnings("unchecked")
        private <T extends CustomPacketPayload> void deliver(PayloadRegistrar.ToServer<T> registration, CustomPacketPayload payload) {
            ByteBuf buffer = Unpooled.buffer();
            registration.codec().encode(buffer, (T) payload);
            T received = registration.codec().decode(buffer);
            buffer.release();
            registration.handler().handle(received, new IPayloadContext() {
                @Override
                public Player player() {
                    return serverPlayer;
                }

                @Override
                public void enqueueWork(Runnable task) {
                    task.run();
                }
            });
        }
    }
}
