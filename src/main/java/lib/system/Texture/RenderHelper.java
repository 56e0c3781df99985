/*
 * Keeps a set of characters keyed by their unique id and, on each frame, draws the visible ones
 * through TextureManager in z-order, then has each child helper draw after it. zSortRequest marks
 * the draw order stale so the next rendering call rebuilds it; until then the cached order array
 * is redrawn as is. renderRequest marks pending drawing, which update reports up the child tree
 * and rendering clears. Methods that touch the shared state synchronize on the helper.
 */
package lib.system.Texture;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import javax.microedition.khronos.opengles.GL10;

import lib.system.core.MyLogWriter;

/*
 * master method- 
 * 				 destroy
 * 				 rendering
 * 				 add
 * 				 remove
 * 
 */
public class RenderHelper{
	
	private static final int ORDER_LIMIT = 999;
	private SparseArray<E2dCharcter> 		_manage_buf			= null;
	private ArrayList<RenderHelper> 		_child				= null;  
	/**
	 * Cached draw order, rebuilt only by zsort; slots past the last collected entry are null.
	 */
	private E2dKeyFrame[] 					_order				= null;
	private boolean							_zsortRequest		= false;

	private boolean							_renderRequest		= false;
	
	public RenderHelper(){
		_order = new E2dKeyFrame[50];
		_manage_buf  = new SparseArray<E2dCharcter>();
		_child  = new ArrayList<RenderHelper>();
	}
	
	/**
	 * Destroys every managed character, then drops the buffers so later add, remove and rendering
	 * calls find null and do nothing.
	 */
	public synchronized void destroy(){	
		_order = null;
		if(_manage_buf!=null){
			int sz = _manage_buf.size();
			for(int i=sz-1;i>=0;i--) {
				int key = _manage_buf.keyAt(i);
				E2dCharcter c = _manage_buf.get(key);
				if(c!=null){
					c.destroy();
				}
			}
			_manage_buf.clear();
			_manage_buf = null;
		}
		
		_child	=	null;
	}
	
	
	public void addChild(RenderHelper helper){
		_child.add(helper);
	}
	
	protected synchronized void add(E2dCharcter chara){
		if(_manage_buf!=null){
			_manage_buf.put(chara.unique(), chara);
		}
	}
	
	protected synchronized void remove(E2dCharcter chara){
		if(_manage_buf!=null){
			_manage_buf.remove(chara.unique());
		}
	}
	
	public synchronized void rendering(GL10 gl,int scrollx,int scrolly){
	       
	        // Rebuilds the order only if a z-sort was requested since the last rebuild.
	        zsort();
	        if(_order!=null){
	        	TextureManager tm = TextureManager.instance();
	        
	        	for(E2dKeyFrame key:_order) {
	        		if(key!=null)
	        			tm.render_basic(gl,key,scrollx,scrolly);
	        	}
	        }	
	     
	        _renderRequest = false;

        	if(_child!=null){
        		for(RenderHelper child:_child){
        			child.rendering(gl,scrollx,scrolly);
        		}
        	}
	}
	

	
	private void zsort(){
		if(_zsortRequest==false || _manage_buf==null || _order==null){
			return;
		}
		_zsortRequest = false;		
		
		int j = 0;
		int sz = _manage_buf.size();
		for(int i=0;i<sz;i++) {
			int key = _manage_buf.keyAt(i);
			E2dCharcter c = _manage_buf.get(key);
			// Only visible characters with alpha above 1 enter the draw order.
			if(c.visible()==true && c.alpha()>1){
				
				_order[j++] = c;
				
				// grow the order buffer before it fills up
				int sz2 = _order.length;
				// Grows by 30 once only one free slot is left: with length 50, the 49th entry
				// makes j 49 and the array becomes 80 long.
				if(sz2-1<=j){
					E2dKeyFrame[] tmp = new E2dKeyFrame[sz2+30];
					for(int k=0;k<sz2;k++){
						tmp[k] = _order[k];
					}
					_order = tmp;
				}
			}
		}
		
		// Exceeding the limit only logs; the array still holds every entry.
		if(ORDER_LIMIT<j){
			MyLogWriter.log("RenderHelper","(ORDER_LIMIT<SIZE)");
		}
		
		// Clears entries left from the previous sort so characters no longer collected are not
		// redrawn.
		for(int i=j;i<_order.length;i++){
			_order[i] = null;
		}
		Arrays.sort(_order,comp);
	}
	
	public synchronized void  zSortRequest(){
		_zsortRequest = true;
	}
	public synchronized void renderRequest(){
		_renderRequest = true;
	}		
	public synchronized boolean update(){
		// True when this helper or any descendant has a pending render request; the child search
		// stops at the first true.
		boolean zsort_and_alpha_request = true;

		if(_renderRequest==false){
  			if(_child!=null){
	  			for(RenderHelper child:_child){
	  				if(child.update()==true){
	  					return zsort_and_alpha_request;
	  				}
	  			}
	  			zsort_and_alpha_request = false;
  			}
  			else {
  				zsort_and_alpha_request = false;
  			}
		}
		
		return zsort_and_alpha_request;
	}

/*　Z-order用関数		*/

private final Comparator<Object>
comp= new Comparator<Object>()
{
	@Override
	public int compare(Object lhs, Object rhs) {
		E2dCharcter _lhs = (E2dCharcter)lhs, 
						 _rhs = (E2dCharcter)rhs;
		int l = 0;
		if(_lhs!=null){l = _lhs.zorder();}
		int r = 0;
		if(_rhs!=null){r = _rhs.zorder();}
		// Sorts by descending zorder, with null counting as 0: zorder 5 and 2 give the order 5
		// then 2, so lower values are drawn later.
		return r-l;
	}
};


}
