// Stand-in for the mobile ads SDK's ad request (shrunk name); a_2 is its builder.
package b.b.b.a.a;

public class d
{
    public static class a_2
    {
        public d a()
        {
            return new d();
        }
    }
}
