package cip.callagent;

/**
 * The call ids of a line, in its pool's order, as its listeners hear them through onStatus. Two
 * statuses are equal when they hold the same ids in the same order.
 */
public final class AgentStatus
{
	public final Integer[] ids;

	AgentStatus(Integer[] ids)
	{
		this.ids = ids;
	}

	public boolean equals(Object obj)
	{
		if (obj instanceof AgentStatus)
		{
			Integer[] others = ((AgentStatus) obj).ids;
			if (this.ids.length == others.length)
			{
				for (int i = 0; i < this.ids.length; i++)
				{
					if (!(this.ids[i].equals(others[i])))
					{
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}
}
