/*
 * Client-to-server marker packet announcing that the client has this mod installed. It carries no
 * fields, so its codec is built around one shared empty instance, and only the TYPE id tells it
 * apart.
 */
package xyz.solvotor.invpro.network.payload;

import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;

/**
 * クライアント→サーバー。クライアントが本Modを導入していることを通知する。
 */
public record ClientHelloPayload() implements class_8710 {

    public static final class_8710.class_9154<ClientHelloPayload> TYPE =
        new class_8710.class_9154<>(PacketIds.CLIENT_HELLO);

    public static final class_9139<class_9129, ClientHelloPayload> CODEC =
        class_9139.method_56431(new ClientHelloPayload());

    @Override
    public class_8710.class_9154<? extends class_8710> method_56479() {
        return TYPE;
    }
}
