// The stand-in host's part of Forge's runtime enum extension, written for SkullLIB: every enum that implements
// IExtensibleEnum gets, as its class loads, a body for its static create(name, ...) that builds a new constant from
// the arguments through the enum's own constructor and appends it to values(). The launcher installs it (ASM
// through an instrumentation agent) before any mod class loads; an enum already loaded is retransformed.
package standin;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.instrument.UnmodifiableClassException;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.bytebuddy.agent.ByteBuddyAgent;
import net.minecraftforge.common.IExtensibleEnum;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.ClassWriter;
import org.objectweb.asm.MethodVisitor;
import org.objectweb.asm.Opcodes;
import org.objectweb.asm.Type;

public final class EnumExtender implements ClassFileTransformer {
    private static final String EXTENSIBLE = Type.getInternalName(IExtensibleEnum.class);
    private static final String SELF = Type.getInternalName(EnumExtender.class);
    private static final Map<Class<?>, List<Object>> ADDED = new HashMap<>();
    private static boolean installed;

    private EnumExtender() {
    }

    /** Installs the transformer once, and extends the extensible enums that are loaded already. */
    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        Instrumentation instrumentation = ByteBuddyAgent.install();
        instrumentation.addTransformer(new EnumExtender(), true);
        List<Class<?>> loaded = new ArrayList<>();
        for (Class<?> clazz : instrumentation.getAllLoadedClasses()) {
            if (clazz.isEnum() && IExtensibleEnum.class.isAssignableFrom(clazz)) {
                loaded.add(clazz);
            }
        }
        if (!loaded.isEmpty()) {
            try {
                instrumentation.retransformClasses(loaded.toArray(Class[]::new));
            } catch (UnmodifiableClassException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** The ordinal of the next constant added to an enum whose declared constants number {@code declared}. */
    public static synchronized int nextOrdinal(Class<?> type, int declared) {
        return declared + ADDED.getOrDefault(type, List.of()).size();
    }

    /** Records a constant that create built; it is returned for create to hand back. */
    public static synchronized Object add(Enum<?> constant) {
        ADDED.computeIfAbsent(constant.getDeclaringClass(), k -> new ArrayList<>()).add(constant);
        return constant;
    }

    /** values(): the declared constants followed by the added ones. */
    public static synchronized Object[] values(Class<?> type, Object[] declared) {
        List<Object> added = ADDED.getOrDefault(type, List.of());
        Object[] all = Arrays.copyOf(declared, declared.length + added.size());
        for (int i = 0; i < added.size(); i++) {
            all[declared.length + i] = added.get(i);
        }
        return all;
    }

    @Override
    public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
        ClassReader reader = new ClassReader(bytes);
        if (!"java/lang/Enum".equals(reader.getSuperName()) || !Arrays.asList(reader.getInterfaces()).contains(EXTENSIBLE)) {
            return null;
        }
        String owner = reader.getClassName();
        String arrayDesc = "[L" + owner + ";";
        Set<String> constructors = new HashSet<>();
        String[] valuesField = new String[1];
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public org.objectweb.asm.FieldVisitor visitField(int access, String name, String desc, String signature, Object value) {
                if ((access & Opcodes.ACC_STATIC) != 0 && (access & Opcodes.ACC_SYNTHETIC) != 0 && desc.equals(arrayDesc)) {
                    valuesField[0] = name;
                }
                return null;
            }

            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                if (name.equals("<init>")) {
                    constructors.add(desc);
                }
                return null;
            }
        }, ClassReader.SKIP_CODE);
        if (valuesField[0] == null) {
            return null;
        }
        ClassWriter writer = new ClassWriter(reader, ClassWriter.COMPUTE_MAXS);
        reader.accept(new ClassVisitor(Opcodes.ASM9, writer) {
            @Override
            public MethodVisitor visitMethod(int access, String name, String desc, String signature, String[] exceptions) {
                boolean isStatic = (access & Opcodes.ACC_STATIC) != 0;
                // values() is rewritten to return the declared constants followed by those create
                // added, and the synthetic array field keeps only the declared ones; Forge's
                // create instead stores a longer copy of that field with the new constant in it,
                // so enum code that reads the field directly sees added constants under Forge but
                // not here.
                if (isStatic && name.equals("values") && desc.equals("()" + arrayDesc)) {
                    MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
                    mv.visitCode();
                    mv.visitLdcInsn(Type.getObjectType(owner));
                    mv.visitFieldInsn(Opcodes.GETSTATIC, owner, valuesField[0], arrayDesc);
                    mv.visitMethodInsn(Opcodes.INVOKESTATIC, SELF, "values", "(Ljava/lang/Class;[Ljava/lang/Object;)[Ljava/lang/Object;", false);
                    mv.visitTypeInsn(Opcodes.CHECKCAST, arrayDesc);
                    mv.visitInsn(Opcodes.ARETURN);
                    mv.visitMaxs(0, 0);
                    mv.visitEnd();
                    return null;
                }
                Type method = Type.getMethodType(desc);
                Type[] args = method.getArgumentTypes();
                if (!isStatic || !name.equals("create") || !method.getReturnType().getInternalName().equals(owner)
                        || args.length == 0 || !args[0].getDescriptor().equals("Ljava/lang/String;")) {
                    return super.visitMethod(access, name, desc, signature, exceptions);
                }
                Type[] rest = Arrays.copyOfRange(args, 1, args.length);
                String constructor = "(Ljava/lang/String;I" + desc.substring(desc.indexOf(';') + 1, desc.indexOf(')')) + ")V";
                if (!constructors.contains(constructor)) {
                    return super.visitMethod(access, name, desc, signature, exceptions);
                }
                MethodVisitor mv = super.visitMethod(access, name, desc, signature, exceptions);
                mv.visitCode();
                mv.visitTypeInsn(Opcodes.NEW, owner);
                mv.visitInsn(Opcodes.DUP);
                mv.visitVarInsn(Opcodes.ALOAD, 0);
                mv.visitLdcInsn(Type.getObjectType(owner));
                mv.visitFieldInsn(Opcodes.GETSTATIC, owner, valuesField[0], arrayDesc);
                mv.visitInsn(Opcodes.ARRAYLENGTH);
                mv.visitMethodInsn(Opcodes.INVOKESTATIC, SELF, "nextOrdinal", "(Ljava/lang/Class;I)I", false);
                int slot = 1;
                for (Type arg : rest) {
                    mv.visitVarInsn(arg.getOpcode(Opcodes.ILOAD), slot);
                    slot += arg.getSize();
                }
                mv.visitMethodInsn(Opcodes.INVOKESPECIAL, owner, "<init>", constructor, false);
                mv.visitMethodInsn(Opcodes.INVOKESTATIC, SELF, "add", "(Ljava/lang/Enum;)Ljava/lang/Object;", false);
                mv.visitTypeInsn(Opcodes.CHECKCAST, owner);
                mv.visitInsn(Opcodes.ARETURN);
                mv.visitMaxs(0, 0);
                mv.visitEnd();
                return null;
            }
        }, 0);
        return writer.toByteArray();
    }
}
