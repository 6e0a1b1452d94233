// Stand-in for the mobile ads SDK's ad listener (shrunk name): a() the ad was closed, a(int) it
// failed to load. Both do nothing by default.
package b.b.b.a.a;

public class b_2
{
    public void a()
    {
    }

    public void a(int errorCode)
    {
    }
}
