/*
 * Holds an integer x and y with value equality; the two-point constructor adds coordinates, so
 * (1,2) and (3,4) give (4,6), and only y has a setter.
 */
package cip.display.r2d;

public class Point
{
	public final static Point ORIGIN = new Point(0, 0);

	int x;
	int y;

	public Point(Point p)
	{
		this.x = p.getX();
		this.y = p.getY();
	}

	public Point(int x, int y)
	{
		this.x = x;
		this.y = y;
	}

	public Point(Point p1, Point p2)
	{
		x = p1.getX() + p2.getX();
		y = p1.getY() + p2.getY();
	}

	public int getX()
	{
		return x;
	}

	public int getY()
	{
		return y;
	}

	public void setY(int y)
	{
		this.y = y;
	}

	public boolean equals(Object o)
	{
		if (!(o instanceof Point))
			return false;
		return ((Point) o).x == x && ((Point) o).y == y;
	}

	public String toString()
	{
		return "Point( x=" + x + ", y=" + y + " )";
	}
}
