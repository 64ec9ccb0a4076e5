package org.valnorex.socle.fmk.ria.ihm.mvc.module;

import java.util.ArrayList;
import java.util.List;

/**
 * Registre des modules : chaque module enregistré est initialisé aussitôt, dans l'ordre.
 */
public class ModuleRegistry {

    private final List<IModule> modules = new ArrayList<IModule>();

    public void register(IModule[] aModules) {
        for (IModule module : aModules) {
            register(module);
        }
    }

    /**
     * The module is listed before init runs, so if init throws, it stays listed uninitialized and
     * later modules in the array are skipped.
     */
    public void register(IModule module) {
        modules.add(module);
        module.init();
    }

    /** @return les modules enregistrés, dans l'ordre */
    public List<IModule> getModules() {
        // The live list is returned, so changes made through it alter the registry.
        return modules;
    }
}
