-- Tables of rule-based authorization (AuthorizationController, RuleSetBuilder, RoleRule, TimeRule, ThresholdRule).

-- the roles each principal holds
CREATE TABLE AUTH_PRINCIPAL_ROLE (
    PRINCIPAL_NAME  VARCHAR(64)   NOT NULL,
    ROLE_ID         BIGINT        NOT NULL,
    PRIMARY KEY (PRINCIPAL_NAME, ROLE_ID)
);

CREATE TABLE AUTH_RESOURCE (
    RESOURCE_ID     BIGINT        NOT NULL PRIMARY KEY,
    RESOURCE_NAME   VARCHAR(255)  NOT NULL UNIQUE
);

-- the roles that may access a resource (the role rule, rule 0)
CREATE TABLE AUTH_ROLE_RESOURCE (
    ROLE_ID         BIGINT        NOT NULL,
    RESOURCE_ID     BIGINT        NOT NULL REFERENCES AUTH_RESOURCE (RESOURCE_ID),
    PRIMARY KEY (ROLE_ID, RESOURCE_ID)
);

-- the rule sets of a resource: access is granted when all the rules of one set grant it
CREATE TABLE AUTH_RULE_SET (
    RULE_SET_NUMBER BIGINT        NOT NULL,
    RESOURCE_ID     BIGINT        NOT NULL REFERENCES AUTH_RESOURCE (RESOURCE_ID),
    RULE_ID         BIGINT        NOT NULL,
    PRIMARY KEY (RULE_SET_NUMBER, RULE_ID)
);

-- the arguments of a rule in a rule set for a role, grouped in parameter sets
CREATE TABLE AUTH_RULE_PARAMETER (
    RULE_SET_NUMBER     BIGINT        NOT NULL,
    RULE_ID             BIGINT        NOT NULL,
    ROLE_ID             BIGINT        NOT NULL,
    RULE_PARAMETER_SET  BIGINT        NOT NULL,
    ARGUMENT_NAME       VARCHAR(64)   NOT NULL,
    ARGUMENT_VALUE      VARCHAR(255)  NOT NULL,
    PRIMARY KEY (RULE_SET_NUMBER, RULE_ID, ROLE_ID, RULE_PARAMETER_SET, ARGUMENT_NAME)
);
