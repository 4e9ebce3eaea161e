-- The state of each transaction key of SqlmapTransactionalResourceEmulator: S (started) or F (finished, with the
-- serialized return value of its block).
CREATE TABLE TX_EMULATION (
    TX_KEY        VARCHAR(255)  NOT NULL PRIMARY KEY,
    STATUS        CHAR(1)       NOT NULL,
    RETURN_VALUE  CLOB
);
