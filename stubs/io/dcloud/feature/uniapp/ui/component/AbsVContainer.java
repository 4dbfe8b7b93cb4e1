/*
 * Stand-in for the DCloud uni-app engine (not to be had here): the container node that holds a
 * component in a uni page.
 */
package io.dcloud.feature.uniapp.ui.component;

public class AbsVContainer {
}
