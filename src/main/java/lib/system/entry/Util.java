/*
 * Null-tolerant teardown helpers plus a distance function. Each single-object remove overload
 * calls destroy only when its argument is non-null. Each array overload walks the array and passes
 * every element to the matching single-object overload, so a null array and null slots inside it
 * are both skipped. length returns the straight-line distance between two points.
 */
package lib.system.entry;

import lib.screen.ScreenParts;
import lib.system.Texture.E2dButton;
import lib.system.Texture.E2dCharcter;
import lib.system.Texture.RenderHelper;
import lib.system.Texture.TexturePackageLoader;
import lib.system.core.Mes;
import lib.system.core.MessagePacket;
import lib.system.core.MyNumber;

public class Util
{
    /**
     * Passing null does nothing, so callers can tear down fields that were never created without
     * checking them first.
     */
    static public void remove(RenderHelper target)
    {
        if(target != null)
        {
            target.destroy();
        }
    }

    static public void remove(E2dCharcter target)
    {
        if(target != null)
        {
            target.destroy();
        }
    }

    /**
     * Elements are destroyed in array order, and the array is left still holding its references.
     */
    static public void remove(E2dCharcter[] target)
    {
        if(target != null)
        {
            for(E2dCharcter m : target)
            {
                // Delegating to the single-object overload is what makes null slots inside the
                // array harmless.
                remove(m);
            }
        }
    }

    static public void remove(E2dButton target)
    {
        if(target != null)
        {
            target.destroy();
        }
    }

    static public void remove(E2dButton[] target)
    {
        if(target != null)
        {
            for(E2dButton m : target)
            {
                remove(m);
            }
        }
    }

    static public void remove(Mes target)
    {
        if(target != null)
        {
            target.destroy();
        }
    }

    static public void remove(Mes[] target)
    {
        if(target != null)
        {
            for(Mes m : target)
            {
                remove(m);
            }
        }
    }

    static public void remove(MyNumber target)
    {
        if(target != null)
        {
            target.destroy();
        }
    }

    static public void remove(MyNumber[] target)
    {
        if(target != null)
        {
            for(MyNumber m : target)
            {
                remove(m);
            }
        }
    }

    static public void remove(TexturePackageLoader target)
    {
        if(target != null)
        {
            target.destroy();
        }
    }

    static public void remove(TexturePackageLoader[] target)
    {
        if(target != null)
        {
            for(TexturePackageLoader m : target)
            {
                remove(m);
            }
        }
    }

    static public void remove(MessagePacket target)
    {
        if(target != null)
        {
            target.destroy();
        }
    }

    static public void remove(MessagePacket[] target)
    {
        if(target != null)
        {
            for(MessagePacket m : target)
            {
                remove(m);
            }
        }
    }

    static public void remove(ScreenParts target)
    {
        if(target != null)
        {
            target.destroy();
        }
    }

    static public void remove(ScreenParts[] target)
    {
        if(target != null)
        {
            for(ScreenParts m : target)
            {
                remove(m);
            }
        }
    }

    /**
     * Euclidean distance from (orgX, orgY) to (dstX, dstY); for example (0,0) to (3,4) gives
     * sqrt(9 + 16) = 5. Swapping the two points gives the same result because both differences are
     * squared.
     */
    static public float length(float orgX, float orgY, float dstX, float dstY)
    {
        float x,y;
        x = dstX - orgX;
        y = dstY - orgY;

        return (float)Math.sqrt(x*x + y*y);
    }

}
