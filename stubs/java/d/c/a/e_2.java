// Stand-in for the remote-config SDK's listener (d.c.a.e_2). d_2 calls a(false) when a fetch fails,
// b() when values were fetched (the listener then activates them with d_2.a()) and c(true) once
// they are active. d() (a config update pushed by the server) is never called: there is no server.
package d.c.a;

public interface e_2 {
    void a(boolean success);

    void b();

    void c(boolean fromRemote);

    void d();
}
