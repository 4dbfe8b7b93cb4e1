/*
 * Stand-in for the DCloud uni-app engine (not to be had here): the attributes of a component
 * node of a uni page, as the engine hands them to the component.
 */
package io.dcloud.feature.uniapp.ui.action;

public class AbsComponentData {
    public String ref;

    public AbsComponentData(String ref) {
        this.ref = ref;
    }
}
