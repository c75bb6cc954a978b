/*
 * Checks that an advancement icon's animation object parses through DisplayExtraData.CODEC from
 * JSON and survives a round trip through STREAM_CODEC over a byte buffer. It then checks that the
 * result yields frame textures that step back and forth at the given speed, under the given
 * namespace.
 */
package org.mivira.skulllib.client.gui.advancement;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.JsonOps;

import io.netty.buffer.Unpooled;

import java.util.List;
import java.util.stream.IntStream;

import net.minecraft.network.FriendlyByteBuf;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DisplayExtraDataTest {
	@Test
	void animatedIconIsReadFromAdvancementJsonAndCarriedToTheClient() {
		JsonObject advancement = JsonParser.parseString("""
				{"display": {"title": "Hot", "icon": {"animation": {"path": "gui/flame_%d", "frames": 3, "speed": 2.0,
				"ping_pong": true, "mod_id": "othermod"}}}}""").getAsJsonObject();

		// What the mod's mixin on DisplayInfo.fromJson does with an icon animation, then the server
		// writes it after the vanilla display and the client reads it back.
		JsonObject animation = advancement.getAsJsonObject("display").getAsJsonObject("icon").getAsJsonObject("animation");
		// parse returns a DataResult, so orElseThrow fails the test outright when the JSON doesn't
		// fit the codec.
		DisplayExtraData read = DisplayExtraData.CODEC.parse(JsonOps.INSTANCE, animation).result().orElseThrow();
		FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
		DisplayExtraData.STREAM_CODEC.encode(buf, read);
		DisplayExtraData received = DisplayExtraData.STREAM_CODEC.decode(buf);

		// The JSON gives only an animation, so no static texture comes back.
		assertNull(received.texture());
		// Samples ticks 0, 2, 4, 6 and 8. At speed 2 with 3 ping-ponging frames these give indices
		// 0, 1, 2, 1, 0, each wrapped as textures/...png.
		List<String> frames = IntStream.range(0, 5).mapToObj(step -> received.animatedTexture().getTexture(step * 2).m_135815_()).toList();
		assertEquals(List.of("textures/gui/flame_0.png", "textures/gui/flame_1.png", "textures/gui/flame_2.png",
				"textures/gui/flame_1.png", "textures/gui/flame_0.png"), frames, "a frame every 2 ticks, back and forth");
		assertEquals("othermod", received.animatedTexture().getTexture(0).m_135827_());
	}
}
