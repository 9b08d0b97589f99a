/*
 * Registry of module handles named by class name. registerModule returns the existing handle for a
 * class or adds a new one to a shared static list.
 */
package com.selmetix.sky.protocol.model;

import java.util.List;
import java.util.Vector;

/**
 * 模块句柄
 */
public class MODULE {
    private static final List<MODULE> modules = new Vector<MODULE>();
    private String name;

    /**
     * @param name 模块名
     */
    public MODULE(String name) {
        this.name = name;
    }

    public synchronized static MODULE registerModule(Class<?> cls) {
        MODULE module = null;
        // This is a linear scan by name under the class lock, so registering Foo.class twice
        // returns the same MODULE.
        for (MODULE item : modules) {
            if (cls.getName().equals(item.getName())) {
                module = item;
                break;
            }
        }
        if (module == null) {
            module = new MODULE(cls.getName());
            modules.add(module);
        }
        return module;
    }

    public synchronized static List<MODULE> values() {
        // Returns the registry list itself, so callers see later registrations and can change it.
        return modules;
    }

    public String getName() {
        return name;
    }


}
