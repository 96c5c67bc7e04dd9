package com.alnevio.u51.widget;

/**
 * 节点坐标
 * 
 * @ClassName: NodePoint
 */
final class NodePoint
{

    /**
     * Plain mutable coordinates. Both start at 0.
     */
    public float x;

    public float y;

    /**
     * 返回点坐标信息
     * 
     * @return NodePoint x,y 信息
     */
    @Override
    public String toString()
    {
        return "NodePoint[x = " + x + ", y = " + y + "]";
    }

    NodePoint()
    {
    }

}
