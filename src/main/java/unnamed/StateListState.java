/*
 * Keeps, for each child drawable of a drawable container, the state set that selects it, and finds
 * the first child whose set matches a given state. stateSets stays parallel to the child array:
 * addStateSet stores at the index addChild returns, and growArray resizes both together. A copy
 * shares orig's stateSets array.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.StateSet;

final class StateListState extends DrawableContainerState {
   int[][] stateSets;

   StateListState(StateListState orig, DrawableContainer owner, Resources resource) {
      super(orig, owner, resource);
      if(orig != null) {
         this.stateSets = orig.stateSets;
      } else {
         this.stateSets = new int[this.getChildren().length][];
      }

   }

   int addStateSet(int[] stateSet, Drawable stateDrawable) {
      int stateDrawableIndex = this.addChild(stateDrawable);
      this.stateSets[stateDrawableIndex] = stateSet;
      return stateDrawableIndex;
   }

   @Override
   public void growArray(int oldSize, int newSize) {
      super.growArray(oldSize, newSize);
      int[][] stateSets = new int[newSize][];
      System.arraycopy(this.stateSets, 0, stateSets, 0, oldSize);
      this.stateSets = stateSets;
   }

   @Override
   public Drawable newDrawable() {
      return new StateListDrawable(this, (Resources)null);
   }

   static int access$000(StateListState state, int[] stateSet) {
      return state.findStateIndex(stateSet);
   }

   /**
    * Checks children in insertion order and returns the first match, or -1 when none matches.
    */
   private int findStateIndex(int[] state) {
      int[][] stateSets = this.stateSets;
      int N = this.getChildCount();

      for(int i = 0; i < N; ++i) {
         if(StateSet.stateSetMatches(stateSets[i], state)) {
            return i;
         }
      }

      return -1;
   }
}
