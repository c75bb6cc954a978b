/*
 * Rewrites one class's bytecode with ASM as it is defined, through a transformer registered on a
 * ByteBuddy agent. Each class other than the target passes through unchanged. For the target, a
 * ClassVisitor appends one interface when the header is visited and adds four methods just before
 * the class ends. Three of these forward their arguments to existing virtual methods, and one
 * returns a field.
 */
package org.mivira.skulllib.mixin.accessor;

import java.lang.instrument.ClassFileTransformer;
import java.security.ProtectionDomain;

import net.bytebuddy.agent.ByteBuddyAgent;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

/**
 * Does what the mod's LivingEntityRendererAccessor mixin does, as the host applies no mixins: as
 * LivingEntityRenderer loads, it comes to implement the accessor, whose invokers and accessor call
 * the renderer's setupRotations, scale, getBob and read its model. Install before the class loads.
 */
public final class AppliedRendererAccessor implements ClassFileTransformer {
	private static final String TARGET = "net/minecraft/client/renderer/entity/LivingEntityRenderer";
	private static final String LIVING = "Lnet/minecraft/world/entity/LivingEntity;";
	private static final String POSE = "Lcom/mojang/blaze3d/vertex/PoseStack;";
	private static final String MODEL = "Lnet/minecraft/client/model/EntityModel;";

	public static void install() {
		// addTransformer is called without asking for retransformation, so the transformer sees
		// only classes defined after this call.
		ByteBuddyAgent.install().addTransformer(new AppliedRendererAccessor());
	}

	@Override
	public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
		if (!TARGET.equals(name)) {
			// Returning null tells the JVM to keep the class bytes unchanged.
			return null;
		}
		ClassReader reader = new ClassReader(bytes);
		// The added methods have no branches, so they need no stack map frames, and COMPUTE_MAXS
		// with visitMaxs(0, 0) lets ASM size the stack and locals; passing the reader lets
		// untouched methods be copied as they are.
		ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
		reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
			@Override
			public void visit(int version, int access, String n, String signature, String superName, String[] interfaces) {
				// The accessor's internal name is appended after the existing interfaces, which
				// keep their order.
				String[] all = java.util.Arrays.copyOf(interfaces, interfaces.length + 1);
				all[interfaces.length] = Type.getInternalName(LivingEntityRendererAccessor.class);
				super.visit(version, access, n, signature, superName, all);
			}

			@Override
			public void visitEnd() {
				// Each descriptor is the one the target method has, e.g. a LivingEntity, a
				// PoseStack and three floats returning void, because the invoker calls the target
				// with that exact descriptor.
				invoker("invokeSetupRotations", "m_7523_", "(" + LIVING + POSE + "FFF)V");
				invoker("invokeScale", "m_7546_", "(" + LIVING + POSE + "F)V");
				invoker("invokeGetBob", "m_6930_", "(" + LIVING + "F)F");
				// The getter loads this and reads the model field straight from the renderer.
				MethodVisitor mv = super.visitMethod(Opcodes.ACC_PUBLIC, "getModel", "()" + MODEL, null, null);
				mv.visitCode();
				mv.visitVarInsn(Opcodes.ALOAD, 0);
				mv.visitFieldInsn(Opcodes.GETFIELD, TARGET, "f_115290_", MODEL);
				mv.visitInsn(Opcodes.ARETURN);
				mv.visitMaxs(0, 0);
				mv.visitEnd();
				super.visitEnd();
			}

			private void invoker(String method, String target, String descriptor) {
				MethodVisitor mv = super.visitMethod(Opcodes.ACC_PUBLIC, method, descriptor, null, null);
				mv.visitCode();
				mv.visitVarInsn(Opcodes.ALOAD, 0);
				// Slot 0 holds this, and each argument then takes the slots after it: one slot, or
				// two for a long or double, as getSize gives.
				int slot = 1;
				for (Type arg : Type.getArgumentTypes(descriptor)) {
					// getOpcode turns ILOAD into the load for the argument's type, e.g. FLOAD for
					// a float or ALOAD for an object.
					mv.visitVarInsn(arg.getOpcode(Opcodes.ILOAD), slot);
					slot += arg.getSize();
				}
				mv.visitMethodInsn(Opcodes.INVOKEVIRTUAL, TARGET, target, descriptor, false);
				// The same way, IRETURN becomes RETURN for void and FRETURN for getBob's float.
				mv.visitInsn(Type.getReturnType(descriptor).getOpcode(Opcodes.IRETURN));
				mv.visitMaxs(0, 0);
				mv.visitEnd();
			}
		}, 0);
		return writer.toByteArray();
	}
}
