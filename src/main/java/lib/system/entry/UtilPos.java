/*
 * Maps between a fixed-size game coordinate space and the real screen while keeping the aspect
 * ratio. init stores one uniform scale and two centering offsets in static fields, and every
 * conversion method reads them. Game-to-hardware multiplies by the scale and adds the offset;
 * hardware-to-game subtracts the offset and divides by the scale.
 */
package lib.system.entry;

public class UtilPos
{
    private static int   _gameScreenW = 320;
    private static int   _gameScreenH = 480;
    private static float _ox = 0;
    private static float _oy = 0;
    private static float _rg = 0;

    public static void init(int realw, int realh, int gameW, int gameH)
    {
        _gameScreenW = gameW;
        _gameScreenH = gameH;

        //手とゲーム座標を合わせる
        float rgw = realw * 1.0f/gameW;
        float rgh = realh * 1.0f/gameH;

        // The smaller ratio is kept so the whole game area fits; real 720x1280 with game 320x480
        // gives 2.25 against about 2.67, so 2.25 is chosen.
        if(rgw < rgh)
        {
            _rg = rgw;
        }else
        {
            _rg = rgh;
        }

        float ox = realw - (gameW * _rg  );
        float oy = realh - (gameH * _rg);

        // Half of the leftover space goes on each side: 1280 - 480*2.25 = 200, so _oy becomes 100,
        // and 720 - 320*2.25 = 0, so _ox stays 0.
        _ox = ox * .5f;
        _oy = oy * .5f;
    }

    public static int gameScreenW()
    {
        return _gameScreenW;
    }

    public static int gameScreenH()
    {
        return _gameScreenH;
    }

    public static float getGAME2HW_X(float x)
    {
        return  _rg*x+_ox;
    }

    public static float getGAME2HW_Y(float y)
    {
        return  _rg*y+_oy;
    }

    public static float getHW2GAME_X(float x)
    {
        return (x - _ox) / _rg;
    }

    public static float getHW2GAME_Y(float y)
    {
        return (y - _oy) / _rg;
    }

    public static float ox()
    {
        return _ox;
    }

    public static float oy()
    {
        return _oy;
    }

    public static float rg()
    {
        return _rg;
    }

}
