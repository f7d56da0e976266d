// Stand-in for Cobblemon's PosableState: the animation state of one posed model; holds nothing here.
package com.cobblemon.mod.common.client.render.models.blockbench;

public class PosableState {
}
