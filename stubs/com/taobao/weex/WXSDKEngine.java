/*
 * Stand-in for the Weex layer of the DCloud uni-app engine (not to be had here): the registry of
 * native modules and components by the names that the mini-program uses, from which the engine
 * creates them bound to a page.
 */
package com.taobao.weex;

import io.dcloud.feature.uniapp.UniSDKInstance;
import io.dcloud.feature.uniapp.common.UniModule;
import io.dcloud.feature.uniapp.ui.action.AbsComponentData;
import io.dcloud.feature.uniapp.ui.component.AbsVContainer;
import io.dcloud.feature.uniapp.ui.component.UniComponent;

import java.util.HashMap;
import java.util.Map;

public class WXSDKEngine {
    private static final Map<String, Class<? extends UniModule>> sModules = new HashMap<>();
    private static final Map<String, Class<? extends UniComponent>> sComponents = new HashMap<>();

    public static void registerModule(String name, Class<? extends UniModule> moduleClass) {
        sModules.put(name, moduleClass);
    }

    public static void registerComponent(String name, Class<? extends UniComponent> componentClass) {
        sComponents.put(name, componentClass);
    }

    /** A new module of the registered name, bound to the page; null when the name is unknown. */
    public static UniModule createModule(String name, UniSDKInstance instance) throws ReflectiveOperationException {
        Class<? extends UniModule> moduleClass = sModules.get(name);
        if (moduleClass == null) {
            return null;
        }
        UniModule module = moduleClass.getConstructor().newInstance();
        module.mWXSDKInstance = instance;
        return module;
    }

    /** A new component of the registered name in the page, its view created; null when unknown. */
    public static UniComponent<?> createComponent(String name, UniSDKInstance instance) throws ReflectiveOperationException {
        Class<? extends UniComponent> componentClass = sComponents.get(name);
        if (componentClass == null) {
            return null;
        }
        UniComponent<?> component = componentClass
                .getConstructor(UniSDKInstance.class, AbsVContainer.class, AbsComponentData.class)
                .newInstance(instance, new AbsVContainer(), new AbsComponentData(name));
        component.createView();
        return component;
    }
}
