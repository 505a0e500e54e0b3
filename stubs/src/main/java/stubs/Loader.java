// Stand-in for NeoForge's loader: a Java agent that reads the mod's metadata, applies its mixins
// with the real Mixin, through this class as its service, then constructs the mod class that the
// agent's argument names.
package stubs;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;

import java.io.*;
import java.lang.instrument.*;
import java.lang.reflect.Method;
import java.net.URL;
import java.security.ProtectionDomain;
import java.util.*;

import net.neoforged.fml.common.Mod;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.ClassNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.launch.platform.container.*;
import org.spongepowered.asm.mixin.*;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.transformer.*;
import org.spongepowered.asm.service.*;

public class Loader extends MixinServiceAbstract implements IClassProvider, IClassBytecodeProvider, IGlobalPropertyService {
    private static final ThreadLocal<Boolean> BUSY = ThreadLocal.withInitial(() -> false);
    private static final Map<IPropertyKey, Object> PROPERTIES = new HashMap<>();
    private static IMixinTransformerFactory factory;

    record Key(String name) implements IPropertyKey {
    }

    public static void premain(String modClass, Instrumentation inst) throws Exception {
        Config toml = new TomlParser().parse(ClassLoader.getSystemResource("META-INF/neoforge.mods.toml"));
        // Only the first mods entry is read, though a NeoForge mods.toml may list several.
        String modId = toml.<List<Config>>get("mods").get(0).get("modId");
        MixinBootstrap.init();
        for (Config c : toml.<List<Config>>get("mixins")) Mixins.addConfiguration(c.get("config"));
        // gotoPhase is not public, so it is called by reflection.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, Phase.INIT);
        gotoPhase.invoke(null, Phase.DEFAULT);
        IMixinTransformer mixins = factory.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            public byte[] transform(ClassLoader l, String name, Class<?> c, ProtectionDomain d, byte[] bytes) {
                // Leaves out the JDK's and Mixin's classes, and those loaded by a running transform.
                if (name == null || BUSY.get() || name.matches("(java|jdk|sun|com/sun|org/spongepowered)/.*")) return null;
                BUSY.set(true);
                try {
                    return mixins.transformClassBytes(name = name.replace('/', '.'), name, bytes);
                } finally {
                    BUSY.set(false);
                }
            }
        });
        Class<?> mod = Class.forName(modClass);
        String id = mod.getAnnotation(Mod.class).value();
        if (!id.equals(modId)) {
            System.err.println("@Mod id " + id + " does not match modId " + modId + " in neoforge.mods.toml");
            System.exit(1);
        }
        // Only the no-argument constructor is used here, while NeoForge can also pass the mod's
        // event bus and container to a constructor that takes them.
        mod.getConstructor().newInstance();
    }

    // The Mixin service: serves classes, their bytes and global properties from the class path.
    @Override
    public void offer(IMixinInternal internal) {
        if (internal instanceof IMixinTransformerFactory f) factory = f;
        super.offer(internal);
    }

    public String getName() { return "stubs"; }
    public boolean isValid() { return true; }
    public IClassProvider getClassProvider() { return this; }
    public IClassBytecodeProvider getBytecodeProvider() { return this; }
    public ITransformerProvider getTransformerProvider() { return null; }
    public IClassTracker getClassTracker() { return null; }
    public IMixinAuditTrail getAuditTrail() { return null; }
    public Collection<String> getPlatformAgents() { return List.of(); }
    public IContainerHandle getPrimaryContainer() { return new ContainerHandleVirtual(getName()); }
    public InputStream getResourceAsStream(String name) { return ClassLoader.getSystemResourceAsStream(name); }

    public URL[] getClassPath() { return new URL[0]; }
    public Class<?> findClass(String name) throws ClassNotFoundException { return findClass(name, true); }
    public Class<?> findAgentClass(String name, boolean init) throws ClassNotFoundException { return findClass(name, init); }
    public Class<?> findClass(String name, boolean init) throws ClassNotFoundException {
        return Class.forName(name, init, ClassLoader.getSystemClassLoader());
    }

    public ClassNode getClassNode(String name) throws ClassNotFoundException, IOException {
        return getClassNode(name, true, 0);
    }
    public ClassNode getClassNode(String name, boolean transform) throws ClassNotFoundException, IOException {
        return getClassNode(name, transform, 0);
    }
    /**
     * The transform flag is ignored, so bytes always come straight from the class path, whereas
     * NeoForge's Mixin service can return the class as its other transformers leave it.
     */
    public ClassNode getClassNode(String name, boolean transform, int flags) throws ClassNotFoundException, IOException {
        InputStream in = getResourceAsStream(name.replace('.', '/') + ".class");
        if (in == null) throw new ClassNotFoundException(name);
        ClassNode node = new ClassNode();
        try (in) { new ClassReader(in).accept(node, flags); }
        return node;
    }

    public IPropertyKey resolveKey(String name) { return new Key(name); }
    public void setProperty(IPropertyKey key, Object value) { PROPERTIES.put(key, value); }
    public String getPropertyString(IPropertyKey key, String def) { return Objects.toString(PROPERTIES.get(key), def); }
    public <T> T getProperty(IPropertyKey key) { return (T) PROPERTIES.get(key); }
    public <T> T getProperty(IPropertyKey key, T def) { return (T) PROPERTIES.getOrDefault(key, def); }
}
