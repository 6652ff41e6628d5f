package fire.alerts;

import java.util.concurrent.TimeUnit;

public final class WorkerConfigSupplier implements Z1.a_2 {
    public final int kind;

    public WorkerConfigSupplier(int kind) {
        this.kind = kind;
    }

    @Override // Z1.a_2
    public final Object a() {
        // Kind 0 builds the client with 10, 15 and 10 second durations; every other kind returns a
        // new E1.m_2.
        switch (this.kind) {
            case 0:
                q2.p_2 builder = new q2.p_2();
                TimeUnit unit = TimeUnit.SECONDS;
                a2.h_2.e(unit, "unit");
                builder.r = r2.b_2.b(10L);
                builder.s = r2.b_2.b(15L);
                builder.t = r2.b_2.b(10L);
                return new q2.q_2(builder);
            default:
                return new E1.m_2();
        }
    }
}
